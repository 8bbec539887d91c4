/*
 * Binds the sc_fragment_wait_for_spot_check layout, rooted at a ConstraintLayout, to nine fields:
 * a close image, a Lottie animation view, a CodeDisplayView, two ConstraintLayouts, a plain View,
 * and title, subtitle and description text views. The inflate methods inflate the layout and
 * delegate to bind, and bind can also be called on a root inflated elsewhere. bind resolves the
 * nine children in a fixed order, casts the root and builds the instance through the private
 * constructor. If any id is absent, no instance is made and a NullPointerException names the first
 * missing id.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.airbnb.lottie.LottieAnimationView;
import com.lorrilix.core.views.CodeDisplayView;

public final class ScFragmentWaitForSpotCheckBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final LottieAnimationView forcedVerificationAnimationView;

  @NonNull
  public final ConstraintLayout forcedVerificationBarcodeLayout;

  @NonNull
  public final CodeDisplayView forcedVerificationBarcodeView;

  @NonNull
  public final AppCompatTextView forcedVerificationDescriptionTextView;

  @NonNull
  public final TextView forcedVerificationSubtitleTextView;

  @NonNull
  public final ConstraintLayout forcedVerificationTitleLayout;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View forcedVerificationTitleLayoutCenterView;

  @NonNull
  public final AppCompatTextView forcedVerificationTitleTextView;

  /**
   * Parameters follow the field order. Several share a type (two ConstraintLayouts, two
   * AppCompatTextViews), so swapping arguments would still compile but would bind the wrong views.
   */
  private ScFragmentWaitForSpotCheckBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView close, @NonNull LottieAnimationView forcedVerificationAnimationView,
      @NonNull ConstraintLayout forcedVerificationBarcodeLayout,
      @NonNull CodeDisplayView forcedVerificationBarcodeView,
      @NonNull AppCompatTextView forcedVerificationDescriptionTextView,
      @NonNull TextView forcedVerificationSubtitleTextView,
      @NonNull ConstraintLayout forcedVerificationTitleLayout,
      @NonNull View forcedVerificationTitleLayoutCenterView,
      @NonNull AppCompatTextView forcedVerificationTitleTextView) {
    this.rootView = rootView;
    this.close = close;
    this.forcedVerificationAnimationView = forcedVerificationAnimationView;
    this.forcedVerificationBarcodeLayout = forcedVerificationBarcodeLayout;
    this.forcedVerificationBarcodeView = forcedVerificationBarcodeView;
    this.forcedVerificationDescriptionTextView = forcedVerificationDescriptionTextView;
    this.forcedVerificationSubtitleTextView = forcedVerificationSubtitleTextView;
    this.forcedVerificationTitleLayout = forcedVerificationTitleLayout;
    this.forcedVerificationTitleLayoutCenterView = forcedVerificationTitleLayoutCenterView;
    this.forcedVerificationTitleTextView = forcedVerificationTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScFragmentWaitForSpotCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScFragmentWaitForSpotCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned root as this layout's root rather than parent; parent still
    // supplies layout params, and attaching is done below only on request.
    View root = inflater.inflate(R.layout.sc_fragment_wait_for_spot_check, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScFragmentWaitForSpotCheckBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out with its id.
    int id;
    // id is reassigned before each lookup, so after a break it still holds the id that returned
    // null; for example, a layout lacking only forcedVerificationSubtitleTextView passes five
    // lookups and reports that id.
    missingId: {
      id = R.id.close;
      // ViewBindings.findChildViewById searches the descendants of rootView, not rootView itself,
      // so an id placed on the root would not be found.
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.forcedVerificationAnimationView;
      LottieAnimationView forcedVerificationAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (forcedVerificationAnimationView == null) {
        break missingId;
      }

      id = R.id.forcedVerificationBarcodeLayout;
      ConstraintLayout forcedVerificationBarcodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (forcedVerificationBarcodeLayout == null) {
        break missingId;
      }

      id = R.id.forcedVerificationBarcodeView;
      CodeDisplayView forcedVerificationBarcodeView = ViewBindings.findChildViewById(rootView, id);
      if (forcedVerificationBarcodeView == null) {
        break missingId;
      }

      id = R.id.forcedVerificationDescriptionTextView;
      AppCompatTextView forcedVerificationDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (forcedVerificationDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.forcedVerificationSubtitleTextView;
      TextView forcedVerificationSubtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (forcedVerificationSubtitleTextView == null) {
        break missingId;
      }

      id = R.id.forcedVerificationTitleLayout;
      ConstraintLayout forcedVerificationTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (forcedVerificationTitleLayout == null) {
        break missingId;
      }

      id = R.id.forcedVerificationTitleLayoutCenterView;
      View forcedVerificationTitleLayoutCenterView = ViewBindings.findChildViewById(rootView, id);
      if (forcedVerificationTitleLayoutCenterView == null) {
        break missingId;
      }

      id = R.id.forcedVerificationTitleTextView;
      AppCompatTextView forcedVerificationTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (forcedVerificationTitleTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout; it runs only
      // after all nine lookups succeed.
      return new ScFragmentWaitForSpotCheckBinding((ConstraintLayout) rootView, close,
          forcedVerificationAnimationView, forcedVerificationBarcodeLayout,
          forcedVerificationBarcodeView, forcedVerificationDescriptionTextView,
          forcedVerificationSubtitleTextView, forcedVerificationTitleLayout,
          forcedVerificationTitleLayoutCenterView, forcedVerificationTitleTextView);
    }
    // getResourceName can itself throw Resources.NotFoundException if the id is unknown to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
