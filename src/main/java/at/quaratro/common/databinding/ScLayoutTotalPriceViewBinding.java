/*
 * Binds the total-price views, which are inflated straight into a parent the caller supplies, and
 * exposes the three text views as typed fields. inflate adds the layout's views to parent and then
 * binds parent itself, so getRoot returns the caller's ViewGroup. bind looks up each required
 * child by ID in a fixed order and throws on the first one that is absent.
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

public final class ScLayoutTotalPriceViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView totalLabelTextView;

  @NonNull
  public final AppCompatTextView totalPriceTextView;

  @NonNull
  public final AppCompatTextView vatLabelTextView;

  private ScLayoutTotalPriceViewBinding(@NonNull View rootView,
      @NonNull AppCompatTextView totalLabelTextView,
      @NonNull AppCompatTextView totalPriceTextView,
      @NonNull AppCompatTextView vatLabelTextView) {
    this.rootView = rootView;
    this.totalLabelTextView = totalLabelTextView;
    this.totalPriceTextView = totalPriceTextView;
    this.vatLabelTextView = vatLabelTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutTotalPriceViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The inflated views are added to parent, and parent becomes the binding's root, so a null
    // parent is rejected here with a message naming it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.sc_layout_total_price_view, parent);
    return bind(parent);
  }

  @NonNull
  public static ScLayoutTotalPriceViewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends each failed lookup to one shared error path, with id still holding
    // the ID just tried. For example, if totalPriceTextView is missing, id is
    // R.id.totalPriceTextView and the message ends with its resource name, of the form
    // package:id/totalPriceTextView.
    missingId: {
      id = R.id.totalLabelTextView;
      AppCompatTextView totalLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalLabelTextView == null) {
        break missingId;
      }

      id = R.id.totalPriceTextView;
      AppCompatTextView totalPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalPriceTextView == null) {
        break missingId;
      }

      id = R.id.vatLabelTextView;
      AppCompatTextView vatLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (vatLabelTextView == null) {
        break missingId;
      }

      return new ScLayoutTotalPriceViewBinding(rootView, totalLabelTextView, totalPriceTextView,
          vatLabelTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
