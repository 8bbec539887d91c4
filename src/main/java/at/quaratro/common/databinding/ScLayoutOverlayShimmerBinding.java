/*
 * Wraps the overlay shimmer placeholder layout so callers get typed references to its root
 * ShimmerFrameLayout and four placeholder children without repeated lookups. Both inflate
 * overloads build the tree from sc_layout_overlay_shimmer and hand its root to bind. bind resolves
 * each child by id and throws if one is absent, so any constructed binding holds only non-null
 * views.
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

import com.facebook.shimmer.ShimmerFrameLayout;

public final class ScLayoutOverlayShimmerBinding implements ViewBinding {
  @NonNull
  private final ShimmerFrameLayout rootView;

  @NonNull
  public final View losCartQuantityLyt;

  @NonNull
  public final View losDiscountTxt;

  @NonNull
  public final View losIconImg;

  @NonNull
  public final ShimmerFrameLayout losShimmerLayout;

  @NonNull
  public final View losTitleTxt;

  private ScLayoutOverlayShimmerBinding(@NonNull ShimmerFrameLayout rootView,
      @NonNull View losCartQuantityLyt, @NonNull View losDiscountTxt, @NonNull View losIconImg,
      @NonNull ShimmerFrameLayout losShimmerLayout, @NonNull View losTitleTxt) {
    this.rootView = rootView;
    this.losCartQuantityLyt = losCartQuantityLyt;
    this.losDiscountTxt = losDiscountTxt;
    this.losIconImg = losIconImg;
    this.losShimmerLayout = losShimmerLayout;
    this.losTitleTxt = losTitleTxt;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutOverlayShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutOverlayShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so parent only supplies layout params; attaching happens
    // through addView. bind therefore always receives the layout root, never the parent.
    View root = inflater.inflate(R.layout.sc_layout_overlay_shimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutOverlayShimmerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Lookups run in a fixed order, and the first absent one breaks out. For example, if both
    // los_discount_txt and los_title_txt are missing, the exception names los_discount_txt.
    missingId: {
      id = R.id.los_cart_quantity_lyt;
      View losCartQuantityLyt = ViewBindings.findChildViewById(rootView, id);
      if (losCartQuantityLyt == null) {
        break missingId;
      }

      id = R.id.los_discount_txt;
      View losDiscountTxt = ViewBindings.findChildViewById(rootView, id);
      if (losDiscountTxt == null) {
        break missingId;
      }

      id = R.id.los_icon_img;
      View losIconImg = ViewBindings.findChildViewById(rootView, id);
      if (losIconImg == null) {
        break missingId;
      }

      // The cast sits between lookups. A root that is not a ShimmerFrameLayout throws
      // ClassCastException here, before the title lookup can report a missing view.
      ShimmerFrameLayout losShimmerLayout = (ShimmerFrameLayout) rootView;

      id = R.id.los_title_txt;
      View losTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (losTitleTxt == null) {
        break missingId;
      }

      return new ScLayoutOverlayShimmerBinding((ShimmerFrameLayout) rootView, losCartQuantityLyt,
          losDiscountTxt, losIconImg, losShimmerLayout, losTitleTxt);
    }
    // This is reached only through a break, so id still holds the id whose lookup returned null.
    // getResourceName expands it to the full package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
