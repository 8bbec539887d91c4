/*
 * Binds the coupon view layout, merged into a caller's parent, to typed fields. The fields are a
 * constraint Barrier, a CouponRedeemButton, a CouponExpirationView, an image view and a title text
 * view. inflate appends these views to the parent and binds the parent, so getRoot returns that
 * parent. bind checks the five ids in order and throws with the name of the first missing one.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.lorrilix.core.coupon.CouponExpirationView;
import com.lorrilix.core.views.CouponRedeemButton;

public final class ScLayoutCouponViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Looked up like the other views, so a layout without this Barrier makes bind throw, even though
   * a Barrier only positions other views.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final CouponRedeemButton lviRedeemBtn;

  @NonNull
  public final CouponExpirationView lviSubtitleTxt;

  @NonNull
  public final AppCompatImageView lviThumbnailImg;

  @NonNull
  public final AppCompatTextView lviTitleTxt;

  private ScLayoutCouponViewBinding(@NonNull View rootView, @NonNull Barrier barrier,
      @NonNull CouponRedeemButton lviRedeemBtn, @NonNull CouponExpirationView lviSubtitleTxt,
      @NonNull AppCompatImageView lviThumbnailImg, @NonNull AppCompatTextView lviTitleTxt) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.lviRedeemBtn = lviRedeemBtn;
    this.lviSubtitleTxt = lviSubtitleTxt;
    this.lviThumbnailImg = lviThumbnailImg;
    this.lviTitleTxt = lviTitleTxt;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutCouponViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails early with an exception naming the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches at once; the return value is unused because parent is the view bind searches.
    inflater.inflate(R.layout.sc_layout_coupon_view, parent);
    return bind(parent);
  }

  @NonNull
  public static ScLayoutCouponViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Stops at the first absent view: if only lviSubtitleTxt is missing, barrier and lviRedeemBtn
    // are found and the error names lviSubtitleTxt.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.lviRedeemBtn;
      CouponRedeemButton lviRedeemBtn = ViewBindings.findChildViewById(rootView, id);
      if (lviRedeemBtn == null) {
        break missingId;
      }

      id = R.id.lviSubtitleTxt;
      CouponExpirationView lviSubtitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (lviSubtitleTxt == null) {
        break missingId;
      }

      id = R.id.lviThumbnailImg;
      AppCompatImageView lviThumbnailImg = ViewBindings.findChildViewById(rootView, id);
      if (lviThumbnailImg == null) {
        break missingId;
      }

      id = R.id.lviTitleTxt;
      AppCompatTextView lviTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (lviTitleTxt == null) {
        break missingId;
      }

      // Reached only when all five views were found.
      return new ScLayoutCouponViewBinding(rootView, barrier, lviRedeemBtn, lviSubtitleTxt,
          lviThumbnailImg, lviTitleTxt);
    }
    // Resolves the id from the failed lookup to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
