/*
 * Binds the base scan-and-go activity layout, sc_base_scan_and_go_activity, whose ConstraintLayout
 * root holds an image background, a dimming view and a container frame. inflate loads it, and bind
 * looks up those three children, then reuses the root itself as rootConstraintLayout. A missing
 * child makes bind throw a NullPointerException naming it; the root needs no lookup.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScBaseScanAndGoActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView animatedBackground;

  @NonNull
  public final FrameLayout baseScanAndGoContainer;

  /**
   * Typed only as View, so callers get no widget-specific methods from it, and bind accepts any
   * view class found under that ID.
   */
  @NonNull
  public final View dimmedBackground;

  /**
   * Same object as rootView and getRoot(), exposed again as a public field.
   */
  @NonNull
  public final ConstraintLayout rootConstraintLayout;

  private ScBaseScanAndGoActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView animatedBackground, @NonNull FrameLayout baseScanAndGoContainer,
      @NonNull View dimmedBackground, @NonNull ConstraintLayout rootConstraintLayout) {
    this.rootView = rootView;
    this.animatedBackground = animatedBackground;
    this.baseScanAndGoContainer = baseScanAndGoContainer;
    this.dimmedBackground = dimmedBackground;
    this.rootConstraintLayout = rootConstraintLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScBaseScanAndGoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScBaseScanAndGoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sc_base_scan_and_go_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScBaseScanAndGoActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.animatedBackground;
      ImageView animatedBackground = ViewBindings.findChildViewById(rootView, id);
      if (animatedBackground == null) {
        break missingId;
      }

      id = R.id.baseScanAndGoContainer;
      FrameLayout baseScanAndGoContainer = ViewBindings.findChildViewById(rootView, id);
      if (baseScanAndGoContainer == null) {
        break missingId;
      }

      id = R.id.dimmedBackground;
      View dimmedBackground = ViewBindings.findChildViewById(rootView, id);
      if (dimmedBackground == null) {
        break missingId;
      }

      // This cast runs only after all three children are found. With a non-ConstraintLayout root,
      // a missing child still yields the NullPointerException first; otherwise ClassCastException
      // is thrown here.
      ConstraintLayout rootConstraintLayout = (ConstraintLayout) rootView;

      return new ScBaseScanAndGoActivityBinding((ConstraintLayout) rootView, animatedBackground,
          baseScanAndGoContainer, dimmedBackground, rootConstraintLayout);
    }
    // id holds the last attempted lookup, for example R.id.dimmedBackground when the image and
    // container were found but the dimming view was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
