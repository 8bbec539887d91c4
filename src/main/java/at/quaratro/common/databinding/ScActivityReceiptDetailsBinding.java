/*
 * Holds the sc_activity_receipt_details view tree, a CoordinatorLayout root with a Toolbar and a
 * FrameLayout named content. inflate creates the tree and calls bind. bind finds the toolbar first
 * and then content, and throws a NullPointerException naming the first of them that is absent.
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

public final class ScActivityReceiptDetailsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Toolbar ardToolbar;

  /**
   * content is resolved by id below the root, so it is a child FrameLayout and not the
   * CoordinatorLayout that getRoot returns.
   */
  @NonNull
  public final FrameLayout content;

  private ScActivityReceiptDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Toolbar ardToolbar, @NonNull FrameLayout content) {
    this.rootView = rootView;
    this.ardToolbar = ardToolbar;
    this.content = content;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScActivityReceiptDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScActivityReceiptDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is applied by addView below rather than by the inflater, so both paths end
    // in bind on the same freshly inflated root. When the flag is true, parent must not be null.
    View root = inflater.inflate(R.layout.sc_activity_receipt_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScActivityReceiptDetailsBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the one that was not found.
    int id;
    missingId: {
      id = R.id.ardToolbar;
      Toolbar ardToolbar = ViewBindings.findChildViewById(rootView, id);
      if (ardToolbar == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      return new ScActivityReceiptDetailsBinding((CoordinatorLayout) rootView, ardToolbar, content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
