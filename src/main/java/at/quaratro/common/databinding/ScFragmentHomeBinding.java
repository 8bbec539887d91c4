/*
 * Binds the home layout: a toolbar with logo, title and profile button, a NestedScrollView, and
 * several LinearLayout containers under a ConstraintLayout root. inflate builds the tree from
 * sc_fragment_home, optionally adds it to parent, then calls bind. bind looks up nine children by
 * id in a fixed order and aborts with a NullPointerException naming the first missing one. The
 * tenth field, fhRootLyt, is the root itself rather than a looked-up child, so it cannot be the
 * reported missing id.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScFragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout fhContentContainer;

  @NonNull
  public final LinearLayout fhDynamicContainerLyt;

  @NonNull
  public final AppCompatImageView fhLogoImg;

  @NonNull
  public final ConstraintLayout fhRootLyt;

  @NonNull
  public final NestedScrollView fhScrollLyt;

  @NonNull
  public final LinearLayout fhStaticContainerLyt;

  @NonNull
  public final AppCompatTextView fhTitleTxt;

  @NonNull
  public final Toolbar fhToolbar;

  @NonNull
  public final LinearLayout fhTopContainerLyt;

  @NonNull
  public final AppCompatImageButton fhUserProfileBtn;

  private ScFragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout fhContentContainer, @NonNull LinearLayout fhDynamicContainerLyt,
      @NonNull AppCompatImageView fhLogoImg, @NonNull ConstraintLayout fhRootLyt,
      @NonNull NestedScrollView fhScrollLyt, @NonNull LinearLayout fhStaticContainerLyt,
      @NonNull AppCompatTextView fhTitleTxt, @NonNull Toolbar fhToolbar,
      @NonNull LinearLayout fhTopContainerLyt, @NonNull AppCompatImageButton fhUserProfileBtn) {
    this.rootView = rootView;
    this.fhContentContainer = fhContentContainer;
    this.fhDynamicContainerLyt = fhDynamicContainerLyt;
    this.fhLogoImg = fhLogoImg;
    this.fhRootLyt = fhRootLyt;
    this.fhScrollLyt = fhScrollLyt;
    this.fhStaticContainerLyt = fhStaticContainerLyt;
    this.fhTitleTxt = fhTitleTxt;
    this.fhToolbar = fhToolbar;
    this.fhTopContainerLyt = fhTopContainerLyt;
    this.fhUserProfileBtn = fhUserProfileBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScFragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScFragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is this layout's root even when parent is given.
    // Attaching happens below.
    View root = inflater.inflate(R.layout.sc_fragment_home, parent, false);
    // A true flag needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScFragmentHomeBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id set for the error message.
    int id;
    // If several ids are missing, the reported one is the earliest in this order:
    // fhContentContainer, fhDynamicContainerLyt, fhLogoImg, then the rest alphabetically down to
    // fhUserProfileBtn.
    missingId: {
      id = R.id.fhContentContainer;
      LinearLayout fhContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fhContentContainer == null) {
        break missingId;
      }

      id = R.id.fhDynamicContainerLyt;
      LinearLayout fhDynamicContainerLyt = ViewBindings.findChildViewById(rootView, id);
      if (fhDynamicContainerLyt == null) {
        break missingId;
      }

      id = R.id.fhLogoImg;
      AppCompatImageView fhLogoImg = ViewBindings.findChildViewById(rootView, id);
      if (fhLogoImg == null) {
        break missingId;
      }

      // No id lookup and no null check for the root entry; id keeps the value fhLogoImg from the
      // previous step. The cast fails with ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout fhRootLyt = (ConstraintLayout) rootView;

      id = R.id.fhScrollLyt;
      NestedScrollView fhScrollLyt = ViewBindings.findChildViewById(rootView, id);
      if (fhScrollLyt == null) {
        break missingId;
      }

      id = R.id.fhStaticContainerLyt;
      LinearLayout fhStaticContainerLyt = ViewBindings.findChildViewById(rootView, id);
      if (fhStaticContainerLyt == null) {
        break missingId;
      }

      id = R.id.fhTitleTxt;
      AppCompatTextView fhTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (fhTitleTxt == null) {
        break missingId;
      }

      id = R.id.fhToolbar;
      Toolbar fhToolbar = ViewBindings.findChildViewById(rootView, id);
      if (fhToolbar == null) {
        break missingId;
      }

      id = R.id.fhTopContainerLyt;
      LinearLayout fhTopContainerLyt = ViewBindings.findChildViewById(rootView, id);
      if (fhTopContainerLyt == null) {
        break missingId;
      }

      id = R.id.fhUserProfileBtn;
      AppCompatImageButton fhUserProfileBtn = ViewBindings.findChildViewById(rootView, id);
      if (fhUserProfileBtn == null) {
        break missingId;
      }

      // rootView is cast again here, so the first and fifth arguments are the same object.
      return new ScFragmentHomeBinding((ConstraintLayout) rootView, fhContentContainer,
          fhDynamicContainerLyt, fhLogoImg, fhRootLyt, fhScrollLyt, fhStaticContainerLyt,
          fhTitleTxt, fhToolbar, fhTopContainerLyt, fhUserProfileBtn);
    }
    // id is the value from the last lookup that returned null. getResourceName renders it as
    // package:id/entry, for example package:id/fhToolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
