/*
 * Gives typed access to the views of the receipts list screen layout. inflate loads
 * sc_activity_receipts_list and hands the root to bind. bind resolves the recycler view,
 * swipe-refresh layout, toolbar and empty-view container by ID and stores them in final fields. It
 * requires all four views to exist and the root to be a CoordinatorLayout, and otherwise throws
 * rather than returning a partial binding. Callers keep the returned object, read its public
 * fields and use getRoot as the content view.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScActivityReceiptsListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView arReceiptRv;

  @NonNull
  public final SwipeRefreshLayout arSwipeRefreshLyt;

  @NonNull
  public final Toolbar arToolbar;

  @NonNull
  public final FrameLayout emptyViewContainer;

  private ScActivityReceiptsListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView arReceiptRv, @NonNull SwipeRefreshLayout arSwipeRefreshLyt,
      @NonNull Toolbar arToolbar, @NonNull FrameLayout emptyViewContainer) {
    this.rootView = rootView;
    this.arReceiptRv = arReceiptRv;
    this.arSwipeRefreshLyt = arSwipeRefreshLyt;
    this.arToolbar = arToolbar;
    this.emptyViewContainer = emptyViewContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScActivityReceiptsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScActivityReceiptsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params that suit it, while attaching
    // is left to the next step so one path serves both attached and detached use. With
    // attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.sc_activity_receipts_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScActivityReceiptsListBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last ID looked up, so after a break it names the missing view. For
    // example, if the toolbar is absent, id is R.id.arToolbar when the block exits.
    missingId: {
      id = R.id.arReceiptRv;
      RecyclerView arReceiptRv = ViewBindings.findChildViewById(rootView, id);
      if (arReceiptRv == null) {
        break missingId;
      }

      id = R.id.arSwipeRefreshLyt;
      SwipeRefreshLayout arSwipeRefreshLyt = ViewBindings.findChildViewById(rootView, id);
      if (arSwipeRefreshLyt == null) {
        break missingId;
      }

      id = R.id.arToolbar;
      Toolbar arToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arToolbar == null) {
        break missingId;
      }

      id = R.id.emptyViewContainer;
      FrameLayout emptyViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewContainer == null) {
        break missingId;
      }

      return new ScActivityReceiptsListBinding((CoordinatorLayout) rootView, arReceiptRv,
          arSwipeRefreshLyt, arToolbar, emptyViewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
