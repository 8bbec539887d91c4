/*
 * Binds the four views of a cart coupon row (remove button, subtitle, thumbnail and title) to
 * typed fields. inflate adds the layout's views into the given parent and binds that parent. bind
 * looks up each view by id in order and throws a NullPointerException naming the first missing id
 * instead of returning a partial binding.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScLayoutDefaultCartCouponBinding implements ViewBinding {
  /**
   * The view passed to bind; after inflate this is the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageButton lcviRemoveBtn;

  @NonNull
  public final AppCompatTextView lcviSubtitleTxt;

  @NonNull
  public final AppCompatImageView lcviThumbnailImg;

  @NonNull
  public final AppCompatTextView lcviTitleTxt;

  /**
   * Private, so only bind creates instances, and it does so only after every view has been found.
   */
  private ScLayoutDefaultCartCouponBinding(@NonNull View rootView,
      @NonNull AppCompatImageButton lcviRemoveBtn, @NonNull AppCompatTextView lcviSubtitleTxt,
      @NonNull AppCompatImageView lcviThumbnailImg, @NonNull AppCompatTextView lcviTitleTxt) {
    this.rootView = rootView;
    this.lcviRemoveBtn = lcviRemoveBtn;
    this.lcviSubtitleTxt = lcviSubtitleTxt;
    this.lcviThumbnailImg = lcviThumbnailImg;
    this.lcviTitleTxt = lcviTitleTxt;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The views are always attached: they are added straight into parent, and parent becomes the
   * root.
   */
  @NonNull
  public static ScLayoutDefaultCartCouponBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front, before any view is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.sc_layout_default_cart_coupon, parent);
    return bind(parent);
  }

  @NonNull
  @SuppressWarnings("ResourceType")
  public static ScLayoutDefaultCartCouponBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the throw below can name the missing view.
    int id;
    missingId: {
      // Lookups run in this fixed order, and the first failure ends the block. A layout missing
      // both the subtitle and the title therefore reports only lcviSubtitleTxt.
      id = R.id.lcviRemoveBtn;
      AppCompatImageButton lcviRemoveBtn = ViewBindings.findChildViewById(rootView, id);
      if (lcviRemoveBtn == null) {
        break missingId;
      }

      id = R.id.lcviSubtitleTxt;
      AppCompatTextView lcviSubtitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (lcviSubtitleTxt == null) {
        break missingId;
      }

      id = R.id.lcviThumbnailImg;
      AppCompatImageView lcviThumbnailImg = ViewBindings.findChildViewById(rootView, id);
      if (lcviThumbnailImg == null) {
        break missingId;
      }

      id = R.id.lcviTitleTxt;
      AppCompatTextView lcviTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (lcviTitleTxt == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded.
      return new ScLayoutDefaultCartCouponBinding(rootView, lcviRemoveBtn, lcviSubtitleTxt,
          lcviThumbnailImg, lcviTitleTxt);
    }
    // For example, a missing thumbnail gives a message ending in id/lcviThumbnailImg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
