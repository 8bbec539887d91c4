/*
 * Wraps the badge item layout, whose root is itself an AppCompatImageView. The binding therefore
 * does no child lookups, and getRoot returns the image view directly; inflate creates the view and
 * bind casts it.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import at.quaratro.common.R;

public final class ScLayoutBadgeItemBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageView rootView;

  private ScLayoutBadgeItemBinding(@NonNull AppCompatImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutBadgeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutBadgeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sc_layout_badge_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutBadgeItemBinding bind(@NonNull View rootView) {
    // A null root fails here with the message "rootView" instead of passing through the cast,
    // since casting null succeeds in Java.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type throws ClassCastException here.
    return new ScLayoutBadgeItemBinding((AppCompatImageView) rootView);
  }
}
