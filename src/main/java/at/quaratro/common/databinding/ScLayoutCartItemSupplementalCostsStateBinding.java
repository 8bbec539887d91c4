/*
 * Binds the supplemental-costs layout's two text views for a cart item. inflate requires a parent,
 * attaches the layout's views into it, and binds against that parent. Each lookup in bind must
 * succeed in turn; the first id that is not found is named in the thrown exception.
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

public final class ScLayoutCartItemSupplementalCostsStateBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView supplementalCostsTxt;

  @NonNull
  public final AppCompatTextView totalPriceTxt;

  private ScLayoutCartItemSupplementalCostsStateBinding(@NonNull View rootView,
      @NonNull AppCompatTextView supplementalCostsTxt, @NonNull AppCompatTextView totalPriceTxt) {
    this.rootView = rootView;
    this.supplementalCostsTxt = supplementalCostsTxt;
    this.totalPriceTxt = totalPriceTxt;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutCartItemSupplementalCostsStateBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Checked before inflating so a null parent fails fast here, not inside the inflater or in
    // bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The inflated views become children of parent; the layout has no root of its own in the
    // binding.
    inflater.inflate(R.layout.sc_layout_cart_item_supplemental_costs_state, parent);
    return bind(parent);
  }

  @NonNull
  public static ScLayoutCartItemSupplementalCostsStateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Lookups run in declaration order, so supplementalCostsTxt is reported first when several
      // views are absent.
      id = R.id.supplementalCostsTxt;
      AppCompatTextView supplementalCostsTxt = ViewBindings.findChildViewById(rootView, id);
      if (supplementalCostsTxt == null) {
        break missingId;
      }

      // totalPriceTxt is found only under this binding's root, so it does not clash with a view of
      // the same id in another layout.
      id = R.id.totalPriceTxt;
      AppCompatTextView totalPriceTxt = ViewBindings.findChildViewById(rootView, id);
      if (totalPriceTxt == null) {
        break missingId;
      }

      return new ScLayoutCartItemSupplementalCostsStateBinding(rootView, supplementalCostsTxt,
          totalPriceTxt);
    }
    // id still holds the value from the failed lookup, because the block is left right after that
    // assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
