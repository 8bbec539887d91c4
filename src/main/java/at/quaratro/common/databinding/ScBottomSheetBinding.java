/*
 * Binds the bottom sheet layout, sc_bottom_sheet, whose only bound view is its FrameLayout root,
 * exposed both through getRoot and as bottomSheetContent. bind does no child lookups, so it cannot
 * report a missing ID; it only checks for null and casts.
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

public final class ScBottomSheetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout bottomSheetContent;

  private ScBottomSheetBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout bottomSheetContent) {
    this.rootView = rootView;
    this.bottomSheetContent = bottomSheetContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sc_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScBottomSheetBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass both casts, since casting null succeeds, and
    // produce a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException for a root of any other type.
    FrameLayout bottomSheetContent = (FrameLayout) rootView;

    return new ScBottomSheetBinding((FrameLayout) rootView, bottomSheetContent);
  }
}
