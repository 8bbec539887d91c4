/*
 * Wraps sc_layout_rate_view. inflate creates the layout unattached, optionally adds it to a
 * parent, and hands it to bind. bind looks up each required child by id in field order and casts
 * the root only after every child is found. A missing child ends the search with a
 * NullPointerException naming that id's resource. Otherwise the private constructor stores each
 * view once, and the final fields never change after that.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

/**
 * Holds the four rating buttons, the success image and the title of sc_layout_rate_view. The root
 * must be a ConstraintLayout; all six child views are required.
 */
public final class ScLayoutRateViewBinding implements ViewBinding {
  /**
   * getRoot returns this field; it is the same object bind received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The four rating buttons are AppCompatImageView instances found by id, so any click handling
   * has to be attached to them from outside this class.
   */
  @NonNull
  public final AppCompatImageView lrvExcellentButton;

  @NonNull
  public final AppCompatImageView lrvFairButton;

  @NonNull
  public final AppCompatImageView lrvGoodButton;

  @NonNull
  public final AppCompatImageView lrvPoorButton;

  @NonNull
  public final AppCompatImageView lrvSuccessImage;

  @NonNull
  public final AppCompatTextView lrvTitleTxt;

  private ScLayoutRateViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView lrvExcellentButton, @NonNull AppCompatImageView lrvFairButton,
      @NonNull AppCompatImageView lrvGoodButton, @NonNull AppCompatImageView lrvPoorButton,
      @NonNull AppCompatImageView lrvSuccessImage, @NonNull AppCompatTextView lrvTitleTxt) {
    this.rootView = rootView;
    this.lrvExcellentButton = lrvExcellentButton;
    this.lrvFairButton = lrvFairButton;
    this.lrvGoodButton = lrvGoodButton;
    this.lrvPoorButton = lrvPoorButton;
    this.lrvSuccessImage = lrvSuccessImage;
    this.lrvTitleTxt = lrvTitleTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no parent to take layout params from, and the view is
   * never attached.
   */
  @NonNull
  public static ScLayoutRateViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutRateViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to inflate. The parent is used only for layout params, so the
    // inflated root is what gets bound, not the parent.
    View root = inflater.inflate(R.layout.sc_layout_rate_view, parent, false);
    // With attachToParent true and a null parent, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findChildViewById searches the descendants of rootView but not rootView itself, and it returns
   * null if rootView is not a ViewGroup.
   */
  @NonNull
  public static ScLayoutRateViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Example: if lrvExcellentButton exists but lrvFairButton does not, id holds
      // R.id.lrvFairButton at the break and the message names that resource.
      id = R.id.lrvExcellentButton;
      AppCompatImageView lrvExcellentButton = ViewBindings.findChildViewById(rootView, id);
      if (lrvExcellentButton == null) {
        break missingId;
      }

      id = R.id.lrvFairButton;
      AppCompatImageView lrvFairButton = ViewBindings.findChildViewById(rootView, id);
      if (lrvFairButton == null) {
        break missingId;
      }

      id = R.id.lrvGoodButton;
      AppCompatImageView lrvGoodButton = ViewBindings.findChildViewById(rootView, id);
      if (lrvGoodButton == null) {
        break missingId;
      }

      id = R.id.lrvPoorButton;
      AppCompatImageView lrvPoorButton = ViewBindings.findChildViewById(rootView, id);
      if (lrvPoorButton == null) {
        break missingId;
      }

      id = R.id.lrvSuccessImage;
      AppCompatImageView lrvSuccessImage = ViewBindings.findChildViewById(rootView, id);
      if (lrvSuccessImage == null) {
        break missingId;
      }

      id = R.id.lrvTitleTxt;
      AppCompatTextView lrvTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (lrvTitleTxt == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ScLayoutRateViewBinding((ConstraintLayout) rootView, lrvExcellentButton,
          lrvFairButton, lrvGoodButton, lrvPoorButton, lrvSuccessImage, lrvTitleTxt);
    }
    // getResourceName turns the int id into its package:type/entry name, and it throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
