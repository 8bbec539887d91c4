/*
 * Wraps a layout whose root view is itself an AppCompatButton, so the binding holds no child
 * references and getRoot returns that button already typed.
 */
package at.quaratro.common.util.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import at.quaratro.common.util.R;

public final class ScLayoutSegmentedControlButtonBinding implements ViewBinding {
  @NonNull
  private final AppCompatButton rootView;

  private ScLayoutSegmentedControlButtonBinding(@NonNull AppCompatButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutSegmentedControlButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // The view is created detached: with no parent, it gets no layout parameters from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutSegmentedControlButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, and parent only supplies layout parameters. A true
    // attachToParent adds the view afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.sc_layout_segmented_control_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutSegmentedControlButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not an AppCompatButton fails this cast with a ClassCastException.
    return new ScLayoutSegmentedControlButtonBinding((AppCompatButton) rootView);
  }
}
