/*
 * Binds a profile list item laid out in a ConstraintLayout with two images, two text views and a
 * top divider, and exposes each as a typed field. The views come either from inflate, which
 * inflates detached and optionally attaches, or from bind on an existing view. bind finds all five
 * children by ID before it casts the root and creates the binding. A binding therefore exists only
 * when every child was found.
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

public final class ScLayoutUserProfileItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView lupiArrowImg;

  @NonNull
  public final AppCompatImageView lupiIconImg;

  @NonNull
  public final AppCompatTextView lupiSubtitleTxt;

  @NonNull
  public final AppCompatTextView lupiTitleTxt;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View lupiTopDivider;

  private ScLayoutUserProfileItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView lupiArrowImg, @NonNull AppCompatImageView lupiIconImg,
      @NonNull AppCompatTextView lupiSubtitleTxt, @NonNull AppCompatTextView lupiTitleTxt,
      @NonNull View lupiTopDivider) {
    this.rootView = rootView;
    this.lupiArrowImg = lupiArrowImg;
    this.lupiIconImg = lupiIconImg;
    this.lupiSubtitleTxt = lupiSubtitleTxt;
    this.lupiTitleTxt = lupiTitleTxt;
    this.lupiTopDivider = lupiTopDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutUserProfileItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutUserProfileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so inflate returns the ConstraintLayout itself and parent only
    // contributes layout params. Passing attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.sc_layout_user_profile_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutUserProfileItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go arrow, icon, subtitle, title, divider, and each failure breaks out with id set to
    // that view's ID. For instance, a layout that lacks only the divider passes four lookups and
    // ends with id = R.id.lupiTopDivider.
    missingId: {
      id = R.id.lupiArrowImg;
      AppCompatImageView lupiArrowImg = ViewBindings.findChildViewById(rootView, id);
      if (lupiArrowImg == null) {
        break missingId;
      }

      id = R.id.lupiIconImg;
      AppCompatImageView lupiIconImg = ViewBindings.findChildViewById(rootView, id);
      if (lupiIconImg == null) {
        break missingId;
      }

      id = R.id.lupiSubtitleTxt;
      AppCompatTextView lupiSubtitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (lupiSubtitleTxt == null) {
        break missingId;
      }

      id = R.id.lupiTitleTxt;
      AppCompatTextView lupiTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (lupiTitleTxt == null) {
        break missingId;
      }

      id = R.id.lupiTopDivider;
      View lupiTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (lupiTopDivider == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all children
      // were found.
      return new ScLayoutUserProfileItemBinding((ConstraintLayout) rootView, lupiArrowImg,
          lupiIconImg, lupiSubtitleTxt, lupiTitleTxt, lupiTopDivider);
    }
    // Reached only through a break. The message shows the resource name, such as
    // package:id/lupiTopDivider, rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
