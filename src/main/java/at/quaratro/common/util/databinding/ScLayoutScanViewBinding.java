/*
 * Collects the 25 views of the sc_layout_scan_view layout into one object of final fields, among
 * them image buttons, frame and constraint layouts, four Lottie animation views and a progress
 * bar. inflate attaches the layout to a caller's parent and passes that parent to bind. bind
 * resolves each id in alphabetical order of the field names and, once all 25 are found, hands them
 * with the root to the private constructor. A single missing id stops the sequence and raises an
 * exception naming it, so a layout lacking any of these ids makes every call to bind throw.
 */
package at.quaratro.common.util.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.util.R;

import com.airbnb.lottie.LottieAnimationView;

public final class ScLayoutScanViewBinding implements ViewBinding {
  /**
   * Is the view handed to bind; via inflate it is the parent group, which holds this layout's
   * views and possibly others.
   */
  @NonNull
  private final View rootView;

  /**
   * The first view looked up; if it is absent, no other id in this layout is checked.
   */
  @NonNull
  public final LinearLayoutCompat actionButtonsParent;

  @NonNull
  public final FrameLayout cameraPlaceHolder;

  /**
   * Declared as plain View, so any view class under this id is accepted; the other fields require
   * their declared class or a subclass.
   */
  @NonNull
  public final View customContentTransitionBackground;

  @NonNull
  public final AppCompatImageButton flashButton;

  @NonNull
  public final ConstraintLayout lsvBarcodeFrame;

  /**
   * The four corner fields share the Lottie type; a view under one of these ids that is not a
   * LottieAnimationView fails with ClassCastException inside bind.
   */
  @NonNull
  public final LottieAnimationView lsvBarcodeFrameBottomLeftCornerAnimationView;

  @NonNull
  public final LottieAnimationView lsvBarcodeFrameBottomRightCornerAnimationView;

  @NonNull
  public final ConstraintLayout lsvBarcodeFrameContainer;

  /**
   * A ConstraintLayout, like lsvBarcodeFrame and lsvBarcodeFrameContainer; the three are distinct
   * ids and each is checked separately.
   */
  @NonNull
  public final ConstraintLayout lsvBarcodeFrameCornerAnimationViewsLayout;

  @NonNull
  public final AppCompatImageView lsvBarcodeFrameHighlightImageView;

  @NonNull
  public final AppCompatImageView lsvBarcodeFrameImageView;

  @NonNull
  public final LottieAnimationView lsvBarcodeFrameTopLeftCornerAnimationView;

  @NonNull
  public final LottieAnimationView lsvBarcodeFrameTopRightCornerAnimationView;

  @NonNull
  public final AppCompatImageView lsvBarcodeImageView;

  @NonNull
  public final FrameLayout lsvCustomContent;

  @NonNull
  public final View lsvDarkeningView;

  @NonNull
  public final FrameLayout lsvInfoViewContainer;

  @NonNull
  public final ProgressBar lsvLoadingPb;

  @NonNull
  public final FrameLayout lsvLoadingView;

  @NonNull
  public final LinearLayout lsvScanInfoContainer;

  @NonNull
  public final AppCompatTextView lsvScanInfoTextView;

  @NonNull
  public final RelativeLayout lsvScannerContentLyt;

  @NonNull
  public final FrameLayout lsvTopContainer;

  @NonNull
  public final AppCompatImageButton manualEanInputButton;

  @NonNull
  public final AppCompatImageButton noBarcodeSearchButton;

  /**
   * Receives 26 arguments, the root followed by the 25 views in the same order as the lookups in
   * bind. Arguments of the same type, such as the four Lottie views, can be swapped without a
   * compile error, so the order here and at the call in bind must match the field assignments.
   */
  private ScLayoutScanViewBinding(@NonNull View rootView,
      @NonNull LinearLayoutCompat actionButtonsParent, @NonNull FrameLayout cameraPlaceHolder,
      @NonNull View customContentTransitionBackground, @NonNull AppCompatImageButton flashButton,
      @NonNull ConstraintLayout lsvBarcodeFrame,
      @NonNull LottieAnimationView lsvBarcodeFrameBottomLeftCornerAnimationView,
      @NonNull LottieAnimationView lsvBarcodeFrameBottomRightCornerAnimationView,
      @NonNull ConstraintLayout lsvBarcodeFrameContainer,
      @NonNull ConstraintLayout lsvBarcodeFrameCornerAnimationViewsLayout,
      @NonNull AppCompatImageView lsvBarcodeFrameHighlightImageView,
      @NonNull AppCompatImageView lsvBarcodeFrameImageView,
      @NonNull LottieAnimationView lsvBarcodeFrameTopLeftCornerAnimationView,
      @NonNull LottieAnimationView lsvBarcodeFrameTopRightCornerAnimationView,
      @NonNull AppCompatImageView lsvBarcodeImageView, @NonNull FrameLayout lsvCustomContent,
      @NonNull View lsvDarkeningView, @NonNull FrameLayout lsvInfoViewContainer,
      @NonNull ProgressBar lsvLoadingPb, @NonNull FrameLayout lsvLoadingView,
      @NonNull LinearLayout lsvScanInfoContainer, @NonNull AppCompatTextView lsvScanInfoTextView,
      @NonNull RelativeLayout lsvScannerContentLyt, @NonNull FrameLayout lsvTopContainer,
      @NonNull AppCompatImageButton manualEanInputButton,
      @NonNull AppCompatImageButton noBarcodeSearchButton) {
    // Every field is final and assigned once here, so picking up a replaced view requires binding
    // again.
    this.rootView = rootView;
    this.actionButtonsParent = actionButtonsParent;
    this.cameraPlaceHolder = cameraPlaceHolder;
    this.customContentTransitionBackground = customContentTransitionBackground;
    this.flashButton = flashButton;
    this.lsvBarcodeFrame = lsvBarcodeFrame;
    this.lsvBarcodeFrameBottomLeftCornerAnimationView = lsvBarcodeFrameBottomLeftCornerAnimationView;
    this.lsvBarcodeFrameBottomRightCornerAnimationView = lsvBarcodeFrameBottomRightCornerAnimationView;
    this.lsvBarcodeFrameContainer = lsvBarcodeFrameContainer;
    this.lsvBarcodeFrameCornerAnimationViewsLayout = lsvBarcodeFrameCornerAnimationViewsLayout;
    this.lsvBarcodeFrameHighlightImageView = lsvBarcodeFrameHighlightImageView;
    this.lsvBarcodeFrameImageView = lsvBarcodeFrameImageView;
    this.lsvBarcodeFrameTopLeftCornerAnimationView = lsvBarcodeFrameTopLeftCornerAnimationView;
    this.lsvBarcodeFrameTopRightCornerAnimationView = lsvBarcodeFrameTopRightCornerAnimationView;
    this.lsvBarcodeImageView = lsvBarcodeImageView;
    this.lsvCustomContent = lsvCustomContent;
    this.lsvDarkeningView = lsvDarkeningView;
    this.lsvInfoViewContainer = lsvInfoViewContainer;
    this.lsvLoadingPb = lsvLoadingPb;
    this.lsvLoadingView = lsvLoadingView;
    this.lsvScanInfoContainer = lsvScanInfoContainer;
    this.lsvScanInfoTextView = lsvScanInfoTextView;
    this.lsvScannerContentLyt = lsvScannerContentLyt;
    this.lsvTopContainer = lsvTopContainer;
    this.manualEanInputButton = manualEanInputButton;
    this.noBarcodeSearchButton = noBarcodeSearchButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutScanViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at run time, so this check names the null argument before any
    // inflation work happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Because the views are attached to parent rather than returned, bind receives parent and
    // searches its descendants.
    inflater.inflate(R.layout.sc_layout_scan_view, parent);
    return bind(parent);
  }

  @NonNull
  public static ScLayoutScanViewBinding bind(@NonNull View rootView) {
    // Always reassigned just before its lookup, which makes it the record of the step that failed.
    int id;
    // A labeled block avoids 25 nested ifs: every failed lookup breaks to the same error path, and
    // the only normal exit is the return at the end of the block.
    missingId: {
      id = R.id.actionButtonsParent;
      LinearLayoutCompat actionButtonsParent = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonsParent == null) {
        break missingId;
      }

      id = R.id.cameraPlaceHolder;
      FrameLayout cameraPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (cameraPlaceHolder == null) {
        break missingId;
      }

      id = R.id.customContentTransitionBackground;
      // With the target type View the cast always succeeds for a found view, so only absence can
      // fail this step.
      View customContentTransitionBackground = ViewBindings.findChildViewById(rootView, id);
      if (customContentTransitionBackground == null) {
        break missingId;
      }

      id = R.id.flashButton;
      AppCompatImageButton flashButton = ViewBindings.findChildViewById(rootView, id);
      if (flashButton == null) {
        break missingId;
      }

      id = R.id.lsvBarcodeFrame;
      ConstraintLayout lsvBarcodeFrame = ViewBindings.findChildViewById(rootView, id);
      if (lsvBarcodeFrame == null) {
        break missingId;
      }

      id = R.id.lsvBarcodeFrameBottomLeftCornerAnimationView;
      // The four corner animation views are found one by one, each by its own id, so a layout
      // holding fewer than four corners fails here even if the others exist.
      LottieAnimationView lsvBarcodeFrameBottomLeftCornerAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (lsvBarcodeFrameBottomLeftCornerAnimationView == null) {
        break missingId;
      }

      id = R.id.lsvBarcodeFrameBottomRightCornerAnimationView;
      LottieAnimationView lsvBarcodeFrameBottomRightCornerAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (lsvBarcodeFrameBottomRightCornerAnimationView == null) {
        break missingId;
      }

      id = R.id.lsvBarcodeFrameContainer;
      ConstraintLayout lsvBarcodeFrameContainer = ViewBindings.findChildViewById(rootView, id);
      if (lsvBarcodeFrameContainer == null) {
        break missingId;
      }

      id = R.id.lsvBarcodeFrameCornerAnimationViewsLayout;
      ConstraintLayout lsvBarcodeFrameCornerAnimationViewsLayout = ViewBindings.findChildViewById(rootView, id);
      if (lsvBarcodeFrameCornerAnimationViewsLayout == null) {
        break missingId;
      }

      id = R.id.lsvBarcodeFrameHighlightImageView;
      AppCompatImageView lsvBarcodeFrameHighlightImageView = ViewBindings.findChildViewById(rootView, id);
      if (lsvBarcodeFrameHighlightImageView == null) {
        break missingId;
      }

      id = R.id.lsvBarcodeFrameImageView;
      AppCompatImageView lsvBarcodeFrameImageView = ViewBindings.findChildViewById(rootView, id);
      if (lsvBarcodeFrameImageView == null) {
        break missingId;
      }

      id = R.id.lsvBarcodeFrameTopLeftCornerAnimationView;
      LottieAnimationView lsvBarcodeFrameTopLeftCornerAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (lsvBarcodeFrameTopLeftCornerAnimationView == null) {
        break missingId;
      }

      id = R.id.lsvBarcodeFrameTopRightCornerAnimationView;
      LottieAnimationView lsvBarcodeFrameTopRightCornerAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (lsvBarcodeFrameTopRightCornerAnimationView == null) {
        break missingId;
      }

      id = R.id.lsvBarcodeImageView;
      AppCompatImageView lsvBarcodeImageView = ViewBindings.findChildViewById(rootView, id);
      if (lsvBarcodeImageView == null) {
        break missingId;
      }

      id = R.id.lsvCustomContent;
      FrameLayout lsvCustomContent = ViewBindings.findChildViewById(rootView, id);
      if (lsvCustomContent == null) {
        break missingId;
      }

      id = R.id.lsvDarkeningView;
      // The second plain-View field; like customContentTransitionBackground, it can fail only by
      // being absent.
      View lsvDarkeningView = ViewBindings.findChildViewById(rootView, id);
      if (lsvDarkeningView == null) {
        break missingId;
      }

      id = R.id.lsvInfoViewContainer;
      FrameLayout lsvInfoViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (lsvInfoViewContainer == null) {
        break missingId;
      }

      id = R.id.lsvLoadingPb;
      // lsvLoadingPb precedes lsvLoadingView because the order follows the field names and says
      // nothing about nesting in the layout; which one is reported first depends only on this
      // sequence.
      ProgressBar lsvLoadingPb = ViewBindings.findChildViewById(rootView, id);
      if (lsvLoadingPb == null) {
        break missingId;
      }

      id = R.id.lsvLoadingView;
      FrameLayout lsvLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (lsvLoadingView == null) {
        break missingId;
      }

      id = R.id.lsvScanInfoContainer;
      LinearLayout lsvScanInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (lsvScanInfoContainer == null) {
        break missingId;
      }

      id = R.id.lsvScanInfoTextView;
      AppCompatTextView lsvScanInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (lsvScanInfoTextView == null) {
        break missingId;
      }

      id = R.id.lsvScannerContentLyt;
      // Typed RelativeLayout, so a container of another layout class under this id fails the cast.
      RelativeLayout lsvScannerContentLyt = ViewBindings.findChildViewById(rootView, id);
      if (lsvScannerContentLyt == null) {
        break missingId;
      }

      id = R.id.lsvTopContainer;
      FrameLayout lsvTopContainer = ViewBindings.findChildViewById(rootView, id);
      if (lsvTopContainer == null) {
        break missingId;
      }

      id = R.id.manualEanInputButton;
      AppCompatImageButton manualEanInputButton = ViewBindings.findChildViewById(rootView, id);
      if (manualEanInputButton == null) {
        break missingId;
      }

      id = R.id.noBarcodeSearchButton;
      // The last of the 25 lookups; reaching the return below means all of them found a view.
      AppCompatImageButton noBarcodeSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (noBarcodeSearchButton == null) {
        break missingId;
      }

      // Each bind call repeats all 25 tree searches, so callers should keep the returned binding
      // instead of calling bind again for the same root.
      return new ScLayoutScanViewBinding(rootView, actionButtonsParent, cameraPlaceHolder,
          customContentTransitionBackground, flashButton, lsvBarcodeFrame,
          lsvBarcodeFrameBottomLeftCornerAnimationView, lsvBarcodeFrameBottomRightCornerAnimationView,
          lsvBarcodeFrameContainer, lsvBarcodeFrameCornerAnimationViewsLayout,
          lsvBarcodeFrameHighlightImageView, lsvBarcodeFrameImageView,
          lsvBarcodeFrameTopLeftCornerAnimationView, lsvBarcodeFrameTopRightCornerAnimationView,
          lsvBarcodeImageView, lsvCustomContent, lsvDarkeningView, lsvInfoViewContainer,
          lsvLoadingPb, lsvLoadingView, lsvScanInfoContainer, lsvScanInfoTextView,
          lsvScannerContentLyt, lsvTopContainer, manualEanInputButton, noBarcodeSearchButton);
    }
    // Reached only by a break, with id left at the failed step's value; getResourceName itself
    // throws Resources.NotFoundException if that id is unknown to the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins a fixed prefix with the resource name; for example, an absent flash button
    // yields "Missing required view with ID: " followed by a name ending in id/flashButton.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
