/*
 * Binds the map-view placeholder layout, whose FrameLayout root has no child views looked up.
 * inflate builds the tree from sc_fragment_map_view_placeholder, and bind wraps the root so
 * getRoot can return it typed as FrameLayout.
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

public final class ScFragmentMapViewPlaceholderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ScFragmentMapViewPlaceholderBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScFragmentMapViewPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScFragmentMapViewPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that bind receives the FrameLayout root even when parent is given.
    // Otherwise the inflater would return parent and the cast below would be applied to it.
    View root = inflater.inflate(R.layout.sc_fragment_map_view_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScFragmentMapViewPlaceholderBinding bind(@NonNull View rootView) {
    // A null argument fails here with the message rootView, before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any view that is not a FrameLayout makes this cast throw ClassCastException.
    return new ScFragmentMapViewPlaceholderBinding((FrameLayout) rootView);
  }
}
