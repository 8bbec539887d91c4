/*
 * Wraps the login activity layout, whose root is one FrameLayout, and exposes that same frame both
 * as the root and as alContentLyt. Both inflate overloads end in bind, which checks for null and
 * casts but looks up no children.
 */
package at.quaratro.rewe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import at.quaratro.rewe.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the very object held in rootView, since bind passes the single cast view for both
   * constructor arguments.
   */
  @NonNull
  public final FrameLayout alContentLyt;

  private ActivityLoginBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout alContentLyt) {
    this.rootView = rootView;
    this.alContentLyt = alContentLyt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False lets a given parent supply layout params without attaching; attaching happens below
    // only on request, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout alContentLyt = (FrameLayout) rootView;

    return new ActivityLoginBinding((FrameLayout) rootView, alContentLyt);
  }
}
