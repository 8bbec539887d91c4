/*
 * Builds a typed holder for the sc_activity_more view tree, which is a CoordinatorLayout root with
 * a RecyclerView and a Toolbar beneath it. Both inflate overloads create the tree and pass it to
 * bind. bind resolves the two children by id and fails fast with a NullPointerException that names
 * the first id it cannot find.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScActivityMoreBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView amContentRv;

  @NonNull
  public final Toolbar amToolbar;

  private ScActivityMoreBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView amContentRv, @NonNull Toolbar amToolbar) {
    this.rootView = rootView;
    this.amContentRv = amContentRv;
    this.amToolbar = amToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScActivityMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScActivityMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only shapes the root's layout params.
    // Adding the root is left to the attachToParent flag, and parent must be non-null whenever
    // that flag is true.
    View root = inflater.inflate(R.layout.sc_activity_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScActivityMoreBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the one that was not found.
    int id;
    // A break out of this labeled block skips the return and falls through to the throw, with id
    // still holding the lookup that failed.
    missingId: {
      id = R.id.amContentRv;
      RecyclerView amContentRv = ViewBindings.findChildViewById(rootView, id);
      if (amContentRv == null) {
        break missingId;
      }

      id = R.id.amToolbar;
      Toolbar amToolbar = ViewBindings.findChildViewById(rootView, id);
      if (amToolbar == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a CoordinatorLayout; any other root type throws
      // ClassCastException here.
      return new ScActivityMoreBinding((CoordinatorLayout) rootView, amContentRv, amToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
