/*
 * Binds the product detail layout, whose root is a LinearLayout, to fourteen public view fields.
 * The inflate overloads create the view tree and pass it to bind. bind finds each child by
 * resource id in field order, stops at the first one missing and reports it by name, and otherwise
 * builds a binding whose fields are all final. The root is exposed twice: through getRoot() and as
 * fpdRootLyt, which bind takes from the root itself instead of searching for it.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.lorrilix.core.views.list_items.BadgesLayout;
import com.lorrilix.core.views.list_items.PriceLayout;

public final class ScFragmentProductDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout fpdActionLyt;

  @NonNull
  public final BadgesLayout fpdBadgesLyt;

  @NonNull
  public final AppCompatImageView fpdCloseImg;

  @NonNull
  public final NestedScrollView fpdContentLyt;

  @NonNull
  public final AppCompatTextView fpdDescriptionContentTxt;

  @NonNull
  public final AppCompatTextView fpdDescriptionTitleTxt;

  @NonNull
  public final ConstraintLayout fpdHeaderLyt;

  @NonNull
  public final AppCompatButton fpdNavigateBtn;

  @NonNull
  public final PriceLayout fpdPriceLyt;

  @NonNull
  public final AppCompatImageView fpdProductImg;

  /**
   * Points to the root LinearLayout itself, not to a child found by id.
   */
  @NonNull
  public final LinearLayout fpdRootLyt;

  @NonNull
  public final AppCompatTextView fpdSubtitleTxt;

  @NonNull
  public final AppCompatTextView fpdTitleTxt;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, which checks every child argument for null before
   * calling it.
   */
  private ScFragmentProductDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout fpdActionLyt, @NonNull BadgesLayout fpdBadgesLyt,
      @NonNull AppCompatImageView fpdCloseImg, @NonNull NestedScrollView fpdContentLyt,
      @NonNull AppCompatTextView fpdDescriptionContentTxt,
      @NonNull AppCompatTextView fpdDescriptionTitleTxt, @NonNull ConstraintLayout fpdHeaderLyt,
      @NonNull AppCompatButton fpdNavigateBtn, @NonNull PriceLayout fpdPriceLyt,
      @NonNull AppCompatImageView fpdProductImg, @NonNull LinearLayout fpdRootLyt,
      @NonNull AppCompatTextView fpdSubtitleTxt, @NonNull AppCompatTextView fpdTitleTxt,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.fpdActionLyt = fpdActionLyt;
    this.fpdBadgesLyt = fpdBadgesLyt;
    this.fpdCloseImg = fpdCloseImg;
    this.fpdContentLyt = fpdContentLyt;
    this.fpdDescriptionContentTxt = fpdDescriptionContentTxt;
    this.fpdDescriptionTitleTxt = fpdDescriptionTitleTxt;
    this.fpdHeaderLyt = fpdHeaderLyt;
    this.fpdNavigateBtn = fpdNavigateBtn;
    this.fpdPriceLyt = fpdPriceLyt;
    this.fpdProductImg = fpdProductImg;
    this.fpdRootLyt = fpdRootLyt;
    this.fpdSubtitleTxt = fpdSubtitleTxt;
    this.fpdTitleTxt = fpdTitleTxt;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScFragmentProductDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScFragmentProductDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout parameters for the root without attaching it; attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.sc_fragment_product_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScFragmentProductDetailBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup below writes id first, so when a check breaks out of this block, id still holds
    // the resource that was not found.
    missingId: {
      id = R.id.fpd_action_lyt;
      // findChildViewById is generic, so its result is cast to the local's type here; a view with
      // this id but of another class throws ClassCastException, not the missing-view error.
      ConstraintLayout fpdActionLyt = ViewBindings.findChildViewById(rootView, id);
      if (fpdActionLyt == null) {
        break missingId;
      }

      id = R.id.fpd_badges_lyt;
      BadgesLayout fpdBadgesLyt = ViewBindings.findChildViewById(rootView, id);
      if (fpdBadgesLyt == null) {
        break missingId;
      }

      id = R.id.fpd_close_img;
      AppCompatImageView fpdCloseImg = ViewBindings.findChildViewById(rootView, id);
      if (fpdCloseImg == null) {
        break missingId;
      }

      id = R.id.fpd_content_lyt;
      NestedScrollView fpdContentLyt = ViewBindings.findChildViewById(rootView, id);
      if (fpdContentLyt == null) {
        break missingId;
      }

      id = R.id.fpd_description_content_txt;
      AppCompatTextView fpdDescriptionContentTxt = ViewBindings.findChildViewById(rootView, id);
      if (fpdDescriptionContentTxt == null) {
        break missingId;
      }

      id = R.id.fpd_description_title_txt;
      AppCompatTextView fpdDescriptionTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (fpdDescriptionTitleTxt == null) {
        break missingId;
      }

      id = R.id.fpd_header_lyt;
      ConstraintLayout fpdHeaderLyt = ViewBindings.findChildViewById(rootView, id);
      if (fpdHeaderLyt == null) {
        break missingId;
      }

      id = R.id.fpd_navigate_btn;
      AppCompatButton fpdNavigateBtn = ViewBindings.findChildViewById(rootView, id);
      if (fpdNavigateBtn == null) {
        break missingId;
      }

      id = R.id.fpd_price_lyt;
      PriceLayout fpdPriceLyt = ViewBindings.findChildViewById(rootView, id);
      if (fpdPriceLyt == null) {
        break missingId;
      }

      id = R.id.fpd_product_img;
      AppCompatImageView fpdProductImg = ViewBindings.findChildViewById(rootView, id);
      if (fpdProductImg == null) {
        break missingId;
      }

      // Taken from rootView directly because findChildViewById searches only the root's
      // descendants; the cast needs a LinearLayout root, the same type the constructor call below
      // relies on.
      LinearLayout fpdRootLyt = (LinearLayout) rootView;

      id = R.id.fpd_subtitle_txt;
      AppCompatTextView fpdSubtitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (fpdSubtitleTxt == null) {
        break missingId;
      }

      id = R.id.fpd_title_txt;
      AppCompatTextView fpdTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (fpdTitleTxt == null) {
        break missingId;
      }

      // The toolbar is checked last. If both fpd_title_txt and toolbar are absent, the search
      // stops at fpd_title_txt and only that name appears in the message.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all thirteen searched lookups returned non-null views.
      return new ScFragmentProductDetailBinding((LinearLayout) rootView, fpdActionLyt, fpdBadgesLyt,
          fpdCloseImg, fpdContentLyt, fpdDescriptionContentTxt, fpdDescriptionTitleTxt,
          fpdHeaderLyt, fpdNavigateBtn, fpdPriceLyt, fpdProductImg, fpdRootLyt, fpdSubtitleTxt,
          fpdTitleTxt, toolbar);
    }
    // Reached only through a break. getResourceName gives the package:type/name form of the failed
    // id for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
