/*
 * Binds the settings screen layout, sc_activity_settings. inflate loads it and bind looks up the
 * container frame and the toolbar, returning them with the CoordinatorLayout root in one holder
 * with final fields. Both views must be present, or bind throws a NullPointerException naming the
 * first missing ID.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout asContainerLyt;

  @NonNull
  public final Toolbar asToolbar;

  private ScActivitySettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout asContainerLyt, @NonNull Toolbar asToolbar) {
    this.rootView = rootView;
    this.asContainerLyt = asContainerLyt;
    this.asToolbar = asToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params that fit that
    // parent. Attaching happens only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.sc_activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScActivitySettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.as_container_lyt;
      FrameLayout asContainerLyt = ViewBindings.findChildViewById(rootView, id);
      if (asContainerLyt == null) {
        break missingId;
      }

      id = R.id.as_toolbar;
      Toolbar asToolbar = ViewBindings.findChildViewById(rootView, id);
      if (asToolbar == null) {
        break missingId;
      }

      // The root is cast unchecked, so binding a view whose root is not a CoordinatorLayout fails
      // with ClassCastException even when both children were found.
      return new ScActivitySettingsBinding((CoordinatorLayout) rootView, asContainerLyt, asToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
