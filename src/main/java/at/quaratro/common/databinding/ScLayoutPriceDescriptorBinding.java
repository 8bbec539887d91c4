/*
 * Binds the three text views of the price-descriptor layout, which is inflated directly into a
 * required parent that then serves as the binding's root. inflate attaches the layout's views to
 * the parent and calls bind on it. bind finds the discount-condition, per-unit and price texts by
 * ID, in that order. If one is missing, it throws a NullPointerException naming the first absent
 * ID.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScLayoutPriceDescriptorBinding implements ViewBinding {
  /**
   * Set from the argument to bind; when the binding comes from inflate, this is the parent
   * container itself.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView lpdDiscountConditionTxt;

  @NonNull
  public final AppCompatTextView lpdPerUnitTxt;

  @NonNull
  public final AppCompatTextView lpdPriceTxt;

  private ScLayoutPriceDescriptorBinding(@NonNull View rootView,
      @NonNull AppCompatTextView lpdDiscountConditionTxt,
      @NonNull AppCompatTextView lpdPerUnitTxt, @NonNull AppCompatTextView lpdPriceTxt) {
    this.rootView = rootView;
    this.lpdDiscountConditionTxt = lpdDiscountConditionTxt;
    this.lpdPerUnitTxt = lpdPerUnitTxt;
    this.lpdPriceTxt = lpdPriceTxt;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutPriceDescriptorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // A null parent would leave nothing to attach to or search, so it fails here with a message
    // naming the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.sc_layout_price_descriptor, parent);
    return bind(parent);
  }

  @NonNull
  public static ScLayoutPriceDescriptorBinding bind(@NonNull View rootView) {
    // Records the ID under lookup. For example, if the discount text is found but lpdPerUnitTxt is
    // not, id still holds R.id.lpdPerUnitTxt when the block is left, and that name goes into the
    // message.
    int id;
    missingId: {
      id = R.id.lpdDiscountConditionTxt;
      AppCompatTextView lpdDiscountConditionTxt = ViewBindings.findChildViewById(rootView, id);
      if (lpdDiscountConditionTxt == null) {
        break missingId;
      }

      id = R.id.lpdPerUnitTxt;
      AppCompatTextView lpdPerUnitTxt = ViewBindings.findChildViewById(rootView, id);
      if (lpdPerUnitTxt == null) {
        break missingId;
      }

      id = R.id.lpdPriceTxt;
      AppCompatTextView lpdPriceTxt = ViewBindings.findChildViewById(rootView, id);
      if (lpdPriceTxt == null) {
        break missingId;
      }

      return new ScLayoutPriceDescriptorBinding(rootView, lpdDiscountConditionTxt, lpdPerUnitTxt,
          lpdPriceTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
