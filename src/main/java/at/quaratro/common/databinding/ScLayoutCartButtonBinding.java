/*
 * Binds the cart button layout's badge text, icon, loading spinner and price switcher onto a
 * container the caller supplies. inflate merges the layout's views into that parent and binds the
 * parent itself, so the parent also serves as the root and must not be null. bind finds the four
 * children by id in turn and throws a NullPointerException naming the first one missing; otherwise
 * every field of the returned binding is set. The view with the price id must be a
 * QuantityTextSwitcher, or the assignment throws ClassCastException.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.lorrilix.core.views.quantity.QuantityTextSwitcher;

public final class ScLayoutCartButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView lcbBadgeTxt;

  @NonNull
  public final AppCompatImageView lcbIconImg;

  @NonNull
  public final ProgressBar lcbLoadingPb;

  @NonNull
  public final QuantityTextSwitcher lcbPriceTs;

  private ScLayoutCartButtonBinding(@NonNull View rootView,
      @NonNull AppCompatTextView lcbBadgeTxt, @NonNull AppCompatImageView lcbIconImg,
      @NonNull ProgressBar lcbLoadingPb, @NonNull QuantityTextSwitcher lcbPriceTs) {
    this.rootView = rootView;
    this.lcbBadgeTxt = lcbBadgeTxt;
    this.lcbIconImg = lcbIconImg;
    this.lcbLoadingPb = lcbLoadingPb;
    this.lcbPriceTs = lcbPriceTs;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutCartButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected before inflating, because the views are added to it and it becomes
    // the binding's root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the layout's views to parent; bind then searches parent's children.
    inflater.inflate(R.layout.sc_layout_cart_button, parent);
    return bind(parent);
  }

  @NonNull
  public static ScLayoutCartButtonBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    // The lookup order is badge, icon, loading spinner, price. id is reassigned before each
    // lookup, so a break leaves it naming the view that was not found.
    missingId: {
      id = R.id.lcbBadgeTxt;
      AppCompatTextView lcbBadgeTxt = ViewBindings.findChildViewById(rootView, id);
      if (lcbBadgeTxt == null) {
        break missingId;
      }

      id = R.id.lcbIconImg;
      AppCompatImageView lcbIconImg = ViewBindings.findChildViewById(rootView, id);
      if (lcbIconImg == null) {
        break missingId;
      }

      id = R.id.lcbLoadingPb;
      ProgressBar lcbLoadingPb = ViewBindings.findChildViewById(rootView, id);
      if (lcbLoadingPb == null) {
        break missingId;
      }

      id = R.id.lcbPriceTs;
      QuantityTextSwitcher lcbPriceTs = ViewBindings.findChildViewById(rootView, id);
      if (lcbPriceTs == null) {
        break missingId;
      }

      return new ScLayoutCartButtonBinding(rootView, lcbBadgeTxt, lcbIconImg, lcbLoadingPb,
          lcbPriceTs);
    }
    // Turns the id of the missing view into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
