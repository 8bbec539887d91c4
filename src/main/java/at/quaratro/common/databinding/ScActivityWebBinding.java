/*
 * Holds typed references to the web screen layout, sc_activity_web: a progress bar, a toolbar and
 * a WebView under a CoordinatorLayout root. inflate loads the layout and bind looks up the three
 * children in order. The holder is built only if each one is found; otherwise bind throws with the
 * name of the first missing ID.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScActivityWebBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ProgressBar awLoadingPb;

  @NonNull
  public final Toolbar awToolbar;

  @NonNull
  public final WebView awWebview;

  private ScActivityWebBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ProgressBar awLoadingPb, @NonNull Toolbar awToolbar, @NonNull WebView awWebview) {
    this.rootView = rootView;
    this.awLoadingPb = awLoadingPb;
    this.awToolbar = awToolbar;
    this.awWebview = awWebview;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater only borrows the parent for layout params. The
    // explicit addView below does the attaching, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.sc_activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScActivityWebBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block avoids nested ifs: any failed lookup breaks out to the throw with id still
    // pointing at that view. For example, id is R.id.awWebview if only the WebView is absent.
    missingId: {
      id = R.id.awLoadingPb;
      ProgressBar awLoadingPb = ViewBindings.findChildViewById(rootView, id);
      if (awLoadingPb == null) {
        break missingId;
      }

      id = R.id.awToolbar;
      Toolbar awToolbar = ViewBindings.findChildViewById(rootView, id);
      if (awToolbar == null) {
        break missingId;
      }

      id = R.id.awWebview;
      WebView awWebview = ViewBindings.findChildViewById(rootView, id);
      if (awWebview == null) {
        break missingId;
      }

      return new ScActivityWebBinding((CoordinatorLayout) rootView, awLoadingPb, awToolbar,
          awWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
