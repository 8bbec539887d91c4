/*
 * Wraps the sc_activity_onboarding view tree, whose root is a FrameLayout, in a typed holder.
 * inflate creates the tree and passes it to bind, which needs no child lookups because its single
 * public field is the root itself.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import at.quaratro.common.R;

public final class ScActivityOnboardingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentLayout;

  private ScActivityOnboardingBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sc_activity_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScActivityOnboardingBinding bind(@NonNull View rootView) {
    // Null is rejected up front with the message "rootView". Without this check, the cast below
    // would accept null and the holder would carry null views.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // contentLayout and rootView end up as the same object. A root that is not a FrameLayout
    // throws ClassCastException here.
    FrameLayout contentLayout = (FrameLayout) rootView;

    return new ScActivityOnboardingBinding((FrameLayout) rootView, contentLayout);
  }
}
