/*
 * Wraps the sites screen layout, sc_activity_sites, in a holder that exposes its SitesView,
 * content ConstraintLayout and toolbar. inflate loads the layout and delegates to bind, which
 * looks up the three views in order. The holder is built only once all three are found; the first
 * absent one aborts binding with an exception that names its resource.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.lorrilix.core.site.SitesView;

public final class ScActivitySitesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final SitesView acSiteView;

  @NonNull
  public final ConstraintLayout asContentLyt;

  @NonNull
  public final Toolbar asToolbar;

  private ScActivitySitesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull SitesView acSiteView, @NonNull ConstraintLayout asContentLyt,
      @NonNull Toolbar asToolbar) {
    this.rootView = rootView;
    this.acSiteView = acSiteView;
    this.asContentLyt = asContentLyt;
    this.asToolbar = asToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScActivitySitesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScActivitySitesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sc_activity_sites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScActivitySitesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // These lookups use the exact R.id names acSiteView, as_content_lyt and asToolbar, so an ID
      // renamed in the layout must be renamed here too or bind fails at runtime.
      id = R.id.acSiteView;
      SitesView acSiteView = ViewBindings.findChildViewById(rootView, id);
      if (acSiteView == null) {
        break missingId;
      }

      id = R.id.as_content_lyt;
      ConstraintLayout asContentLyt = ViewBindings.findChildViewById(rootView, id);
      if (asContentLyt == null) {
        break missingId;
      }

      id = R.id.asToolbar;
      Toolbar asToolbar = ViewBindings.findChildViewById(rootView, id);
      if (asToolbar == null) {
        break missingId;
      }

      return new ScActivitySitesBinding((CoordinatorLayout) rootView, acSiteView, asContentLyt,
          asToolbar);
    }
    // getResourceName turns the numeric id into its package:id/name form, so a missing content
    // layout is reported by the name as_content_lyt rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
