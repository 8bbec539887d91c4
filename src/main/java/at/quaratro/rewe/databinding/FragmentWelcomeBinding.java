/*
 * Binds the welcome fragment layout: a FrameLayout root holding a background image, a logo image,
 * a button, a LinearLayout form and a text view. inflate reads the layout unattached, attaches it
 * to a parent only when asked, and hands it to bind. bind looks up the five children in order and
 * returns a binding only if every one exists. Otherwise it throws a NullPointerException whose
 * message carries the resource name of the first missing id.
 */
package at.quaratro.rewe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.rewe.R;
import at.quaratro.rewe.onboarding.BackgroundImageView;

public final class FragmentWelcomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BackgroundImageView fwBackgroundImg;

  @NonNull
  public final AppCompatImageView fwLogoImg;

  @NonNull
  public final AppCompatButton fwWelcomeBtn;

  /**
   * A LinearLayout found by its own id, separate from the FrameLayout root.
   */
  @NonNull
  public final LinearLayout fwWelcomeFormLyt;

  @NonNull
  public final AppCompatTextView fwWelcomeTxt;

  private FragmentWelcomeBinding(@NonNull FrameLayout rootView,
      @NonNull BackgroundImageView fwBackgroundImg, @NonNull AppCompatImageView fwLogoImg,
      @NonNull AppCompatButton fwWelcomeBtn, @NonNull LinearLayout fwWelcomeFormLyt,
      @NonNull AppCompatTextView fwWelcomeTxt) {
    this.rootView = rootView;
    this.fwBackgroundImg = fwBackgroundImg;
    this.fwLogoImg = fwLogoImg;
    this.fwWelcomeBtn = fwWelcomeBtn;
    this.fwWelcomeFormLyt = fwWelcomeFormLyt;
    this.fwWelcomeTxt = fwWelcomeTxt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater only uses the parent for layout params; with attachToParent
    // true, the addView below requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWelcomeBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // The order is background, logo, button, form, text. For example, when the background and logo
    // are found but fwWelcomeBtn is missing, id equals R.id.fwWelcomeBtn at the break. The form
    // and text are never searched, and the message names the button's resource.
    missingId: {
      id = R.id.fwBackgroundImg;
      // findChildViewById yields null rather than throwing for an absent id, so each step tests
      // for null before id moves to the next view.
      BackgroundImageView fwBackgroundImg = ViewBindings.findChildViewById(rootView, id);
      if (fwBackgroundImg == null) {
        break missingId;
      }

      id = R.id.fwLogoImg;
      AppCompatImageView fwLogoImg = ViewBindings.findChildViewById(rootView, id);
      if (fwLogoImg == null) {
        break missingId;
      }

      id = R.id.fwWelcomeBtn;
      AppCompatButton fwWelcomeBtn = ViewBindings.findChildViewById(rootView, id);
      if (fwWelcomeBtn == null) {
        break missingId;
      }

      id = R.id.fwWelcomeFormLyt;
      LinearLayout fwWelcomeFormLyt = ViewBindings.findChildViewById(rootView, id);
      if (fwWelcomeFormLyt == null) {
        break missingId;
      }

      id = R.id.fwWelcomeTxt;
      AppCompatTextView fwWelcomeTxt = ViewBindings.findChildViewById(rootView, id);
      if (fwWelcomeTxt == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root raises
      // ClassCastException here.
      return new FragmentWelcomeBinding((FrameLayout) rootView, fwBackgroundImg, fwLogoImg,
          fwWelcomeBtn, fwWelcomeFormLyt, fwWelcomeTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
