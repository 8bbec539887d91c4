/*
 * Binds the product-image layout: a touch-aware frame, a photo view for the product image and a
 * shade view. inflate adds the layout straight into a required parent and binds that parent as the
 * root. bind looks up the three views in order and throws a NullPointerException naming the first
 * missing ID.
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

import com.lorrilix.core.product.detail.image.TouchFrameLayout;
import com.lorrilix.core.views.photo_view.PhotoView;

public final class ScLayoutProductImageBinding implements ViewBinding {
  /**
   * This is the parent after inflate, so getRoot returns the caller's container and not a
   * layout-owned view.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TouchFrameLayout lpiFrameLyt;

  @NonNull
  public final PhotoView lpiProductImg;

  @NonNull
  public final View lpiShadeView;

  private ScLayoutProductImageBinding(@NonNull View rootView,
      @NonNull TouchFrameLayout lpiFrameLyt, @NonNull PhotoView lpiProductImg,
      @NonNull View lpiShadeView) {
    this.rootView = rootView;
    this.lpiFrameLyt = lpiFrameLyt;
    this.lpiProductImg = lpiProductImg;
    this.lpiShadeView = lpiShadeView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutProductImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // The parent is both where the views go and what bind searches, so a null parent is rejected
    // with a message naming the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.sc_layout_product_image, parent);
    return bind(parent);
  }

  @NonNull
  public static ScLayoutProductImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lpi_frame_lyt;
      TouchFrameLayout lpiFrameLyt = ViewBindings.findChildViewById(rootView, id);
      if (lpiFrameLyt == null) {
        break missingId;
      }

      id = R.id.lpi_product_img;
      PhotoView lpiProductImg = ViewBindings.findChildViewById(rootView, id);
      if (lpiProductImg == null) {
        break missingId;
      }

      id = R.id.lpi_shade_view;
      View lpiShadeView = ViewBindings.findChildViewById(rootView, id);
      if (lpiShadeView == null) {
        break missingId;
      }

      // Built only after all three lookups succeed; any null skips this line and goes to the error
      // path.
      return new ScLayoutProductImageBinding(rootView, lpiFrameLyt, lpiProductImg, lpiShadeView);
    }
    // id still holds the ID whose lookup failed, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
