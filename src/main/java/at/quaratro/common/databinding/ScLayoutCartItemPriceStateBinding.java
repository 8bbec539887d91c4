/*
 * Binds the cart item price layout's two text views to typed fields. inflate attaches the layout's
 * views into the given parent and binds against that parent. bind looks up both ids in a fixed
 * order and needs every lookup to succeed before it builds the binding.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScLayoutCartItemPriceStateBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView quantifiedPriceTxt;

  @NonNull
  public final AppCompatTextView totalPriceTxt;

  private ScLayoutCartItemPriceStateBinding(@NonNull View rootView,
      @NonNull AppCompatTextView quantifiedPriceTxt, @NonNull AppCompatTextView totalPriceTxt) {
    this.rootView = rootView;
    this.quantifiedPriceTxt = quantifiedPriceTxt;
    this.totalPriceTxt = totalPriceTxt;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutCartItemPriceStateBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // No separate root view exists after this call; the parent now holds the inflated children and
    // becomes the binding root.
    inflater.inflate(R.layout.sc_layout_cart_item_price_state, parent);
    return bind(parent);
  }

  @NonNull
  public static ScLayoutCartItemPriceStateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it still names the view that was not found.
      id = R.id.quantifiedPriceTxt;
      AppCompatTextView quantifiedPriceTxt = ViewBindings.findChildViewById(rootView, id);
      if (quantifiedPriceTxt == null) {
        break missingId;
      }

      // If both views are absent, only quantifiedPriceTxt is reported, because its lookup runs
      // first and leaves the block.
      id = R.id.totalPriceTxt;
      AppCompatTextView totalPriceTxt = ViewBindings.findChildViewById(rootView, id);
      if (totalPriceTxt == null) {
        break missingId;
      }

      return new ScLayoutCartItemPriceStateBinding(rootView, quantifiedPriceTxt, totalPriceTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails at bind time with a NullPointerException instead of surfacing later as
    // a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
