/*
 * Binds the badges, base list-item and price layouts of the product base item. inflate adds this
 * layout into a required parent and binds the parent as the root. bind looks up the three views by
 * ID in that order and builds the binding only when all of them are present. Otherwise it throws a
 * NullPointerException naming the first missing ID.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.lorrilix.core.views.list_items.BadgesLayout;
import com.lorrilix.core.views.list_items.BaseListItemLayout;
import com.lorrilix.core.views.list_items.PriceLayout;

public final class ScLayoutProductBaseItemBinding implements ViewBinding {
  /**
   * Holds the view handed to bind; through inflate this is the parent, not a view created from
   * this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final BadgesLayout lpbiBadgeLayout;

  @NonNull
  public final BaseListItemLayout lpbiBaseLyt;

  @NonNull
  public final PriceLayout lpbiPriceLyt;

  private ScLayoutProductBaseItemBinding(@NonNull View rootView,
      @NonNull BadgesLayout lpbiBadgeLayout, @NonNull BaseListItemLayout lpbiBaseLyt,
      @NonNull PriceLayout lpbiPriceLyt) {
    this.rootView = rootView;
    this.lpbiBadgeLayout = lpbiBadgeLayout;
    this.lpbiBaseLyt = lpbiBaseLyt;
    this.lpbiPriceLyt = lpbiPriceLyt;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutProductBaseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // The parent receives the inflated views and is then searched by bind, so a null parent cannot
    // work and is rejected with a message naming the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.sc_layout_product_base_item, parent);
    return bind(parent);
  }

  @NonNull
  public static ScLayoutProductBaseItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lpbi_badge_layout;
      // The generic lookup result is cast to BadgesLayout; a view of another class under this ID
      // throws ClassCastException.
      BadgesLayout lpbiBadgeLayout = ViewBindings.findChildViewById(rootView, id);
      if (lpbiBadgeLayout == null) {
        break missingId;
      }

      id = R.id.lpbi_base_lyt;
      BaseListItemLayout lpbiBaseLyt = ViewBindings.findChildViewById(rootView, id);
      if (lpbiBaseLyt == null) {
        break missingId;
      }

      id = R.id.lpbi_price_lyt;
      PriceLayout lpbiPriceLyt = ViewBindings.findChildViewById(rootView, id);
      if (lpbiPriceLyt == null) {
        break missingId;
      }

      return new ScLayoutProductBaseItemBinding(rootView, lpbiBadgeLayout, lpbiBaseLyt,
          lpbiPriceLyt);
    }
    // Only a break gets here, so id names the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
