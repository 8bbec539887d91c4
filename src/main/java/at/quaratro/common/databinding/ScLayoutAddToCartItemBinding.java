/*
 * Holds typed references to the nine views of the add-to-cart item layout, among them a quantity
 * control, a remove button, a progress bar and an offline notice. inflate attaches the layout's
 * views to the caller's parent and binds that parent. bind looks up each required id under a given
 * view in a fixed order and throws, naming the first one missing, so an instance always holds all
 * nine views.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.lorrilix.core.product.discount_sticker.DiscountStickerBadgeView;
import com.lorrilix.core.views.OfflineInfoLayout;
import com.lorrilix.core.views.StyleableLoadingButton;
import com.lorrilix.core.views.quantity.QuantityButton;

public final class ScLayoutAddToCartItemBinding implements ViewBinding {
  /**
   * After inflate this is the parent passed in, so getRoot returns that parent rather than a view
   * created by the inflation.
   */
  @NonNull
  private final View rootView;

  /**
   * Looked up first in bind; if it is missing, no other view of this layout is checked.
   */
  @NonNull
  public final DiscountStickerBadgeView discountStickerBadge;

  @NonNull
  public final AppCompatImageView laciAgeRestrictionImg;

  @NonNull
  public final QuantityButton laciCartQuantityLyt;

  @NonNull
  public final AppCompatImageView laciIconImg;

  @NonNull
  public final ProgressBar laciLoadingPb;

  @NonNull
  public final OfflineInfoLayout laciOfflineLyt;

  @NonNull
  public final StyleableLoadingButton laciRemoveBtn;

  @NonNull
  public final AppCompatTextView laciSubtitleTxt;

  @NonNull
  public final AppCompatTextView laciTitleTxt;

  /**
   * Private, so every instance comes from bind after all nine lookups have returned non-null
   * views.
   */
  private ScLayoutAddToCartItemBinding(@NonNull View rootView,
      @NonNull DiscountStickerBadgeView discountStickerBadge,
      @NonNull AppCompatImageView laciAgeRestrictionImg,
      @NonNull QuantityButton laciCartQuantityLyt, @NonNull AppCompatImageView laciIconImg,
      @NonNull ProgressBar laciLoadingPb, @NonNull OfflineInfoLayout laciOfflineLyt,
      @NonNull StyleableLoadingButton laciRemoveBtn, @NonNull AppCompatTextView laciSubtitleTxt,
      @NonNull AppCompatTextView laciTitleTxt) {
    this.rootView = rootView;
    this.discountStickerBadge = discountStickerBadge;
    this.laciAgeRestrictionImg = laciAgeRestrictionImg;
    this.laciCartQuantityLyt = laciCartQuantityLyt;
    this.laciIconImg = laciIconImg;
    this.laciLoadingPb = laciLoadingPb;
    this.laciOfflineLyt = laciOfflineLyt;
    this.laciRemoveBtn = laciRemoveBtn;
    this.laciSubtitleTxt = laciSubtitleTxt;
    this.laciTitleTxt = laciTitleTxt;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutAddToCartItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // NonNull is not enforced at run time, so this explicit check fails before anything is
    // inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated views straight to parent, which is why bind receives parent rather
    // than the result of inflate.
    inflater.inflate(R.layout.sc_layout_add_to_cart_item, parent);
    return bind(parent);
  }

  /**
   * Accepts any view that already contains this layout's views; a view of the wrong class under
   * one of the ids fails with ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public static ScLayoutAddToCartItemBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    // Each break leaves id at the failed lookup. For example, a missing laciLoadingPb exits with
    // id equal to R.id.laciLoadingPb, which skips the last four lookups and the constructor.
    missingId: {
      id = R.id.discountStickerBadge;
      DiscountStickerBadgeView discountStickerBadge = ViewBindings.findChildViewById(rootView, id);
      if (discountStickerBadge == null) {
        break missingId;
      }

      id = R.id.laciAgeRestrictionImg;
      AppCompatImageView laciAgeRestrictionImg = ViewBindings.findChildViewById(rootView, id);
      if (laciAgeRestrictionImg == null) {
        break missingId;
      }

      id = R.id.laciCartQuantityLyt;
      QuantityButton laciCartQuantityLyt = ViewBindings.findChildViewById(rootView, id);
      if (laciCartQuantityLyt == null) {
        break missingId;
      }

      id = R.id.laciIconImg;
      AppCompatImageView laciIconImg = ViewBindings.findChildViewById(rootView, id);
      if (laciIconImg == null) {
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

      id = R.id.laciRemoveBtn;
      StyleableLoadingButton laciRemoveBtn = ViewBindings.findChildViewById(rootView, id);
      if (laciRemoveBtn == null) {
        break missingId;
      }

      id = R.id.laciSubtitleTxt;
      AppCompatTextView laciSubtitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (laciSubtitleTxt == null) {
        break missingId;
      }

      id = R.id.laciTitleTxt;
      AppCompatTextView laciTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (laciTitleTxt == null) {
        break missingId;
      }

      // The two AppCompatImageView and two AppCompatTextView arguments must keep the constructor's
      // order, since swapping either pair would still compile but bind the wrong view.
      return new ScLayoutAddToCartItemBinding(rootView, discountStickerBadge, laciAgeRestrictionImg,
          laciCartQuantityLyt, laciIconImg, laciLoadingPb, laciOfflineLyt, laciRemoveBtn,
          laciSubtitleTxt, laciTitleTxt);
    }
    // Turns the numeric id into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
