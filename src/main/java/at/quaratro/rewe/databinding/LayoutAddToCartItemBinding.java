/*
 * Binds the add-to-cart list item layout to typed fields. inflate adds the layout's views into a
 * parent the caller supplies and then binds that parent. bind looks up eight child views by id and
 * builds the binding only when every one is found. The parent, not a newly created view, becomes
 * the root that getRoot returns. A missing child stops the lookup at the first absent id and
 * raises an exception that names that resource.
 */
package at.quaratro.rewe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.rewe.R;

import com.lorrilix.core.views.OfflineInfoLayout;
import com.lorrilix.core.views.list_items.BadgesLayout;
import com.lorrilix.core.views.list_items.BaseListItemLayout;
import com.lorrilix.core.views.list_items.PriceLayout;
import com.lorrilix.core.views.quantity.QuantityButton;

public final class LayoutAddToCartItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView laciAgeRestrictionImg;

  @NonNull
  public final BadgesLayout laciBadgeLyt;

  @NonNull
  public final BaseListItemLayout laciBaseLyt;

  @NonNull
  public final QuantityButton laciCartQuantityLyt;

  @NonNull
  public final ProgressBar laciLoadingPb;

  @NonNull
  public final OfflineInfoLayout laciOfflineLyt;

  @NonNull
  public final PriceLayout laciPriceLyt;

  @NonNull
  public final AppCompatButton laciRemoveBtn;

  private LayoutAddToCartItemBinding(@NonNull View rootView,
      @NonNull AppCompatImageView laciAgeRestrictionImg, @NonNull BadgesLayout laciBadgeLyt,
      @NonNull BaseListItemLayout laciBaseLyt, @NonNull QuantityButton laciCartQuantityLyt,
      @NonNull ProgressBar laciLoadingPb, @NonNull OfflineInfoLayout laciOfflineLyt,
      @NonNull PriceLayout laciPriceLyt, @NonNull AppCompatButton laciRemoveBtn) {
    this.rootView = rootView;
    this.laciAgeRestrictionImg = laciAgeRestrictionImg;
    this.laciBadgeLyt = laciBadgeLyt;
    this.laciBaseLyt = laciBaseLyt;
    this.laciCartQuantityLyt = laciCartQuantityLyt;
    this.laciLoadingPb = laciLoadingPb;
    this.laciOfflineLyt = laciOfflineLyt;
    this.laciPriceLyt = laciPriceLyt;
    this.laciRemoveBtn = laciRemoveBtn;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAddToCartItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation alone does not stop a null parent, so this check fails early with the
    // argument's name, because the views must go into an existing group.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so the child lookups that
    // follow search under parent itself.
    inflater.inflate(R.layout.layout_add_to_cart_item, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutAddToCartItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the first view that was
    // not found. The order of the steps therefore decides which id is reported when several views
    // are missing.
    missingId: {
      id = R.id.laciAgeRestrictionImg;
      AppCompatImageView laciAgeRestrictionImg = ViewBindings.findChildViewById(rootView, id);
      if (laciAgeRestrictionImg == null) {
        break missingId;
      }

      id = R.id.laciBadgeLyt;
      BadgesLayout laciBadgeLyt = ViewBindings.findChildViewById(rootView, id);
      if (laciBadgeLyt == null) {
        break missingId;
      }

      id = R.id.laciBaseLyt;
      BaseListItemLayout laciBaseLyt = ViewBindings.findChildViewById(rootView, id);
      if (laciBaseLyt == null) {
        break missingId;
      }

      id = R.id.laciCartQuantityLyt;
      QuantityButton laciCartQuantityLyt = ViewBindings.findChildViewById(rootView, id);
      if (laciCartQuantityLyt == null) {
        break missingId;
      }

      id = R.id.laciLoadingPb;
      ProgressBar laciLoadingPb = ViewBindings.findChildViewById(rootView, id);
      if (laciLoadingPb == null) {
        break missingId;
      }

      id = R.id.laciOfflineLyt;
      OfflineInfoLayout laciOfflineLyt = ViewBindings.findChildViewById(rootView, id);
      if (laciOfflineLyt == null) {
        break missingId;
      }

      id = R.id.laciPriceLyt;
      PriceLayout laciPriceLyt = ViewBindings.findChildViewById(rootView, id);
      if (laciPriceLyt == null) {
        break missingId;
      }

      id = R.id.laciRemoveBtn;
      AppCompatButton laciRemoveBtn = ViewBindings.findChildViewById(rootView, id);
      if (laciRemoveBtn == null) {
        break missingId;
      }

      // This line is reached only when all eight lookups returned non-null views.
      return new LayoutAddToCartItemBinding(rootView, laciAgeRestrictionImg, laciBadgeLyt,
          laciBaseLyt, laciCartQuantityLyt, laciLoadingPb, laciOfflineLyt, laciPriceLyt,
          laciRemoveBtn);
    }
    // getResourceName turns the numeric id into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
