/*
 * Binds the floor-switcher layout, whose root is itself a ListView with no child views looked up.
 * inflate builds the tree from sc_fragment_floor_switcher, and bind only wraps the root in the
 * holder that getRoot returns.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import at.quaratro.common.R;

public final class ScFragmentFloorSwitcherBinding implements ViewBinding {
  @NonNull
  private final ListView rootView;

  private ScFragmentFloorSwitcherBinding(@NonNull ListView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ListView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScFragmentFloorSwitcherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScFragmentFloorSwitcherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sc_fragment_floor_switcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScFragmentFloorSwitcherBinding bind(@NonNull View rootView) {
    // This explicit check makes a null argument fail with the message rootView instead of a bare
    // exception from the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view is not a ListView, for example when bind is
    // given a view from another layout.
    return new ScFragmentFloorSwitcherBinding((ListView) rootView);
  }
}
