/*
 * Binds the product-grabbing scanner layout to typed references for its loading views, shimmer
 * view, containers, product image and title. inflate attaches the layout's content to a required
 * parent and hands that parent to bind. bind searches beneath the root for each required ID in a
 * fixed order and stops at the first one that is absent. On that failure it throws with the
 * missing ID's resource name instead of returning. Callers therefore either get a binding in which
 * every field holds a view, or get an exception before any binding exists.
 */
package at.quaratro.common.util.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.util.R;

import com.facebook.shimmer.ShimmerFrameLayout;

public final class ScViewProductGrabbingScannerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView barcodeLoadingImageView;

  @NonNull
  public final ShimmerFrameLayout barcodeShimmerView;

  @NonNull
  public final ConstraintLayout loadingContainer;

  @NonNull
  public final AppCompatTextView loadingLabel;

  @NonNull
  public final View productBackgroundView;

  @NonNull
  public final ConstraintLayout productContainer;

  @NonNull
  public final AppCompatImageView productImageView;

  @NonNull
  public final AppCompatTextView productTitleTextView;

  @NonNull
  public final AppCompatImageView qrCodeLoadingImageView;

  /**
   * Only bind invokes this constructor, and only once all nine child lookups have returned a view.
   * Because of that, each field is guaranteed non-null for the binding's lifetime.
   */
  private ScViewProductGrabbingScannerBinding(@NonNull View rootView,
      @NonNull AppCompatImageView barcodeLoadingImageView,
      @NonNull ShimmerFrameLayout barcodeShimmerView,
      @NonNull ConstraintLayout loadingContainer, @NonNull AppCompatTextView loadingLabel,
      @NonNull View productBackgroundView, @NonNull ConstraintLayout productContainer,
      @NonNull AppCompatImageView productImageView,
      @NonNull AppCompatTextView productTitleTextView,
      @NonNull AppCompatImageView qrCodeLoadingImageView) {
    this.rootView = rootView;
    this.barcodeLoadingImageView = barcodeLoadingImageView;
    this.barcodeShimmerView = barcodeShimmerView;
    this.loadingContainer = loadingContainer;
    this.loadingLabel = loadingLabel;
    this.productBackgroundView = productBackgroundView;
    this.productContainer = productContainer;
    this.productImageView = productImageView;
    this.productTitleTextView = productTitleTextView;
    this.qrCodeLoadingImageView = qrCodeLoadingImageView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Unlike a detached inflate, this attaches the content to parent and binds against parent. As a
   * result, the returned binding's getRoot is the caller's own container.
   */
  @NonNull
  public static ScViewProductGrabbingScannerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent before inflating, because the content must be attached to it and bind
    // then searches beneath it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.sc_view_product_grabbing_scanner, parent);
    return bind(parent);
  }

  @NonNull
  public static ScViewProductGrabbingScannerBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its ID into id before searching, so the value of id at any break is the
    // view that was not found. For example, if the first five lookups succeed but the product
    // container is missing, id holds the product container's ID. The exception then names it, and
    // the last three views are never searched. If rootView is not a ViewGroup, findChildViewById
    // returns null at once, so the first ID, the barcode loading image, is the one reported.
    missingId: {
      id = R.id.barcodeLoadingImageView;
      AppCompatImageView barcodeLoadingImageView = ViewBindings.findChildViewById(rootView, id);
      if (barcodeLoadingImageView == null) {
        break missingId;
      }

      id = R.id.barcodeShimmerView;
      ShimmerFrameLayout barcodeShimmerView = ViewBindings.findChildViewById(rootView, id);
      if (barcodeShimmerView == null) {
        break missingId;
      }

      id = R.id.loadingContainer;
      ConstraintLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.loadingLabel;
      AppCompatTextView loadingLabel = ViewBindings.findChildViewById(rootView, id);
      if (loadingLabel == null) {
        break missingId;
      }

      id = R.id.productBackgroundView;
      View productBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (productBackgroundView == null) {
        break missingId;
      }

      id = R.id.productContainer;
      ConstraintLayout productContainer = ViewBindings.findChildViewById(rootView, id);
      if (productContainer == null) {
        break missingId;
      }

      id = R.id.productImageView;
      AppCompatImageView productImageView = ViewBindings.findChildViewById(rootView, id);
      if (productImageView == null) {
        break missingId;
      }

      id = R.id.productTitleTextView;
      AppCompatTextView productTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (productTitleTextView == null) {
        break missingId;
      }

      id = R.id.qrCodeLoadingImageView;
      AppCompatImageView qrCodeLoadingImageView = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeLoadingImageView == null) {
        break missingId;
      }

      return new ScViewProductGrabbingScannerBinding(rootView, barcodeLoadingImageView,
          barcodeShimmerView, loadingContainer, loadingLabel, productBackgroundView,
          productContainer, productImageView, productTitleTextView, qrCodeLoadingImageView);
    }
    // Converts the numeric ID into its package:type/entry resource name so that the message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
