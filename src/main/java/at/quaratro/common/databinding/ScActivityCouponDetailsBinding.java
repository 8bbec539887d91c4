/*
 * Binds a layout with a CoordinatorLayout root and fourteen required children. They are a toolbar,
 * a NestedScrollView, an image, headline and body texts for details, conditions and fine print,
 * three separators, a CouponExpirationView, a footer FrameLayout and a CouponRedeemButton. inflate
 * creates the view tree and passes its root to bind, and bind can also be called on an existing
 * tree. bind resolves the children by id one after another and builds the binding only when every
 * one exists. Otherwise it throws, naming the first missing id.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.lorrilix.core.coupon.CouponExpirationView;
import com.lorrilix.core.views.CouponRedeemButton;

public final class ScActivityCouponDetailsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Held as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View avdConditionsSeparator;

  @NonNull
  public final AppCompatTextView avdConditionsText;

  @NonNull
  public final AppCompatTextView avdDetailsHeadline;

  @NonNull
  public final View avdDetailsSeparator;

  @NonNull
  public final AppCompatTextView avdDetailsText;

  @NonNull
  public final CouponExpirationView avdExpireTxt;

  @NonNull
  public final AppCompatTextView avdFinePrintHeadline;

  @NonNull
  public final View avdFinePrintSeparator;

  @NonNull
  public final AppCompatTextView avdFinePrintText;

  @NonNull
  public final FrameLayout avdFooterLyt;

  @NonNull
  public final AppCompatImageView avdImage;

  @NonNull
  public final CouponRedeemButton avdRedeemBtn;

  @NonNull
  public final NestedScrollView avdScrollView;

  @NonNull
  public final Toolbar avdToolbar;

  private ScActivityCouponDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull View avdConditionsSeparator, @NonNull AppCompatTextView avdConditionsText,
      @NonNull AppCompatTextView avdDetailsHeadline, @NonNull View avdDetailsSeparator,
      @NonNull AppCompatTextView avdDetailsText, @NonNull CouponExpirationView avdExpireTxt,
      @NonNull AppCompatTextView avdFinePrintHeadline, @NonNull View avdFinePrintSeparator,
      @NonNull AppCompatTextView avdFinePrintText, @NonNull FrameLayout avdFooterLyt,
      @NonNull AppCompatImageView avdImage, @NonNull CouponRedeemButton avdRedeemBtn,
      @NonNull NestedScrollView avdScrollView, @NonNull Toolbar avdToolbar) {
    // Only assignments: the constructor is private, so bind is the only caller, and bind has
    // already checked every argument for null.
    this.rootView = rootView;
    this.avdConditionsSeparator = avdConditionsSeparator;
    this.avdConditionsText = avdConditionsText;
    this.avdDetailsHeadline = avdDetailsHeadline;
    this.avdDetailsSeparator = avdDetailsSeparator;
    this.avdDetailsText = avdDetailsText;
    this.avdExpireTxt = avdExpireTxt;
    this.avdFinePrintHeadline = avdFinePrintHeadline;
    this.avdFinePrintSeparator = avdFinePrintSeparator;
    this.avdFinePrintText = avdFinePrintText;
    this.avdFooterLyt = avdFooterLyt;
    this.avdImage = avdImage;
    this.avdRedeemBtn = avdRedeemBtn;
    this.avdScrollView = avdScrollView;
    this.avdToolbar = avdToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScActivityCouponDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root receives no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScActivityCouponDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent for layout params but false for attaching. Attachment happens
    // only below, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.sc_activity_coupon_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScActivityCouponDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup follows one pattern: store the id, search for it, and break to the error path if
    // it is absent. Leaving the block at once means only the first absent view is reported.
    missingId: {
      id = R.id.avdConditionsSeparator;
      View avdConditionsSeparator = ViewBindings.findChildViewById(rootView, id);
      if (avdConditionsSeparator == null) {
        break missingId;
      }

      id = R.id.avdConditionsText;
      AppCompatTextView avdConditionsText = ViewBindings.findChildViewById(rootView, id);
      if (avdConditionsText == null) {
        break missingId;
      }

      id = R.id.avdDetailsHeadline;
      AppCompatTextView avdDetailsHeadline = ViewBindings.findChildViewById(rootView, id);
      if (avdDetailsHeadline == null) {
        break missingId;
      }

      id = R.id.avdDetailsSeparator;
      View avdDetailsSeparator = ViewBindings.findChildViewById(rootView, id);
      if (avdDetailsSeparator == null) {
        break missingId;
      }

      id = R.id.avdDetailsText;
      AppCompatTextView avdDetailsText = ViewBindings.findChildViewById(rootView, id);
      if (avdDetailsText == null) {
        break missingId;
      }

      id = R.id.avdExpireTxt;
      // The lookup is generic, so the result is cast to CouponExpirationView when assigned. A view
      // of another class under this id fails with ClassCastException.
      CouponExpirationView avdExpireTxt = ViewBindings.findChildViewById(rootView, id);
      if (avdExpireTxt == null) {
        break missingId;
      }

      id = R.id.avdFinePrintHeadline;
      AppCompatTextView avdFinePrintHeadline = ViewBindings.findChildViewById(rootView, id);
      if (avdFinePrintHeadline == null) {
        break missingId;
      }

      id = R.id.avdFinePrintSeparator;
      View avdFinePrintSeparator = ViewBindings.findChildViewById(rootView, id);
      if (avdFinePrintSeparator == null) {
        break missingId;
      }

      id = R.id.avdFinePrintText;
      AppCompatTextView avdFinePrintText = ViewBindings.findChildViewById(rootView, id);
      if (avdFinePrintText == null) {
        break missingId;
      }

      id = R.id.avdFooterLyt;
      FrameLayout avdFooterLyt = ViewBindings.findChildViewById(rootView, id);
      if (avdFooterLyt == null) {
        break missingId;
      }

      id = R.id.avdImage;
      AppCompatImageView avdImage = ViewBindings.findChildViewById(rootView, id);
      if (avdImage == null) {
        break missingId;
      }

      id = R.id.avdRedeemBtn;
      CouponRedeemButton avdRedeemBtn = ViewBindings.findChildViewById(rootView, id);
      if (avdRedeemBtn == null) {
        break missingId;
      }

      // The search goes through each child of the root and everything beneath it, so this view
      // need not be a direct child.
      id = R.id.avdScrollView;
      NestedScrollView avdScrollView = ViewBindings.findChildViewById(rootView, id);
      if (avdScrollView == null) {
        break missingId;
      }

      id = R.id.avdToolbar;
      Toolbar avdToolbar = ViewBindings.findChildViewById(rootView, id);
      if (avdToolbar == null) {
        break missingId;
      }

      // The root is cast, not looked up. A root that is not a CoordinatorLayout throws
      // ClassCastException here.
      return new ScActivityCouponDetailsBinding((CoordinatorLayout) rootView, avdConditionsSeparator,
          avdConditionsText, avdDetailsHeadline, avdDetailsSeparator, avdDetailsText, avdExpireTxt,
          avdFinePrintHeadline, avdFinePrintSeparator, avdFinePrintText, avdFooterLyt, avdImage,
          avdRedeemBtn, avdScrollView, avdToolbar);
    }
    // For example, if avdImage is missing, id holds R.id.avdImage and the message ends with that
    // id's full resource name, in the form package:id/avdImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
