/*
 * Binds the single TextView of the discount sticker badge layout. inflate adds the layout's views
 * into the caller's parent and binds that parent. bind throws a NullPointerException naming
 * discountName when that view is not found below the root.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScLayoutDiscountStickerBadgeViewBinding implements ViewBinding {
  /**
   * The view given to bind; after inflate this is the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView discountName;

  private ScLayoutDiscountStickerBadgeViewBinding(@NonNull View rootView,
      @NonNull TextView discountName) {
    this.rootView = rootView;
    this.discountName = discountName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The views are always attached to parent, which then serves as the root.
   */
  @NonNull
  public static ScLayoutDiscountStickerBadgeViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, the inflated views become children of parent.
    inflater.inflate(R.layout.sc_layout_discount_sticker_badge_view, parent);
    return bind(parent);
  }

  @NonNull
  @SuppressWarnings("ResourceType")
  public static ScLayoutDiscountStickerBadgeViewBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out to the throw, with id still set to the failed lookup.
    missingId: {
      id = R.id.discountName;
      TextView discountName = ViewBindings.findChildViewById(rootView, id);
      if (discountName == null) {
        break missingId;
      }

      return new ScLayoutDiscountStickerBadgeViewBinding(rootView, discountName);
    }
    // For example, a layout without the badge text gives a message ending in id/discountName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
