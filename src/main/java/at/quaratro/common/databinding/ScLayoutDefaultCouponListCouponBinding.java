/*
 * Binds the four views of a coupon list entry to typed fields: a CouponView, an image, a
 * FrameLayout container and a more details text. inflate places the layout's views into the
 * caller's parent and binds that parent. bind resolves each id in order and throws a
 * NullPointerException naming the first view it cannot find.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.lorrilix.core.coupon.CouponView;

public final class ScLayoutDefaultCouponListCouponBinding implements ViewBinding {
  /**
   * The view passed to bind; when created through inflate this is the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final CouponView ldviCouponLyt;

  @NonNull
  public final AppCompatImageView ldviImage;

  @NonNull
  public final FrameLayout ldviImageContainer;

  @NonNull
  public final AppCompatTextView ldviMoreDetailsTxt;

  /**
   * Private; bind calls it only once all four views are non-null.
   */
  private ScLayoutDefaultCouponListCouponBinding(@NonNull View rootView,
      @NonNull CouponView ldviCouponLyt, @NonNull AppCompatImageView ldviImage,
      @NonNull FrameLayout ldviImageContainer, @NonNull AppCompatTextView ldviMoreDetailsTxt) {
    this.rootView = rootView;
    this.ldviCouponLyt = ldviCouponLyt;
    this.ldviImage = ldviImage;
    this.ldviImageContainer = ldviImageContainer;
    this.ldviMoreDetailsTxt = ldviMoreDetailsTxt;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Always attaches the views to parent; there is no detached variant.
   */
  @NonNull
  public static ScLayoutDefaultCouponListCouponBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails before inflating if parent is null, with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, the inflater adds the layout's views to parent itself.
    inflater.inflate(R.layout.sc_layout_default_coupon_list_coupon, parent);
    return bind(parent);
  }

  @NonNull
  @SuppressWarnings("ResourceType")
  public static ScLayoutDefaultCouponListCouponBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup jumps to the end of this block, where the throw uses the current id.
    missingId: {
      // Order matters for error reports: with the image and the container both absent, only
      // ldviImage is named.
      id = R.id.ldviCouponLyt;
      CouponView ldviCouponLyt = ViewBindings.findChildViewById(rootView, id);
      if (ldviCouponLyt == null) {
        break missingId;
      }

      id = R.id.ldviImage;
      AppCompatImageView ldviImage = ViewBindings.findChildViewById(rootView, id);
      if (ldviImage == null) {
        break missingId;
      }

      id = R.id.ldviImageContainer;
      FrameLayout ldviImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (ldviImageContainer == null) {
        break missingId;
      }

      id = R.id.ldviMoreDetailsTxt;
      AppCompatTextView ldviMoreDetailsTxt = ViewBindings.findChildViewById(rootView, id);
      if (ldviMoreDetailsTxt == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view.
      return new ScLayoutDefaultCouponListCouponBinding(rootView, ldviCouponLyt, ldviImage,
          ldviImageContainer, ldviMoreDetailsTxt);
    }
    // The message carries the resource name, such as one ending in id/ldviMoreDetailsTxt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
