/*
 * Binds the user profile screen layout, sc_activity_user_profile, exposing nine views: an app bar,
 * a toolbar, a button, a RecyclerView, a ConstraintLayout and four text views. inflate loads the
 * layout, and bind resolves all nine in a fixed order from appBarLayout to aupToolbar, keeping
 * them in final public fields. A single absent view makes bind throw a NullPointerException that
 * names it, so the layout's IDs and this list must stay in step.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.google.android.material.appbar.AppBarLayout;

public final class ScActivityUserProfileBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatTextView aupAppVersionTxt;

  @NonNull
  public final AppCompatButton aupBottomBtn;

  @NonNull
  public final ConstraintLayout aupContentLayout;

  @NonNull
  public final RecyclerView aupContentRV;

  @NonNull
  public final AppCompatTextView aupGitBranchNameTxt;

  @NonNull
  public final AppCompatTextView aupHostAndSiteNameTxt;

  @NonNull
  public final AppCompatTextView aupOssLicensesTxt;

  @NonNull
  public final Toolbar aupToolbar;

  /**
   * Only bind calls this, after checking each argument for null, so every field is non-null for
   * the life of the binding.
   */
  private ScActivityUserProfileBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull AppCompatTextView aupAppVersionTxt,
      @NonNull AppCompatButton aupBottomBtn, @NonNull ConstraintLayout aupContentLayout,
      @NonNull RecyclerView aupContentRV, @NonNull AppCompatTextView aupGitBranchNameTxt,
      @NonNull AppCompatTextView aupHostAndSiteNameTxt, @NonNull AppCompatTextView aupOssLicensesTxt,
      @NonNull Toolbar aupToolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.aupAppVersionTxt = aupAppVersionTxt;
    this.aupBottomBtn = aupBottomBtn;
    this.aupContentLayout = aupContentLayout;
    this.aupContentRV = aupContentRV;
    this.aupGitBranchNameTxt = aupGitBranchNameTxt;
    this.aupHostAndSiteNameTxt = aupHostAndSiteNameTxt;
    this.aupOssLicensesTxt = aupOssLicensesTxt;
    this.aupToolbar = aupToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, shapes the root's layout params. Attaching is a separate step so
    // both inflate overloads share one path; the one-argument overload passes a null parent and no
    // attach.
    View root = inflater.inflate(R.layout.sc_activity_user_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScActivityUserProfileBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first failure, so when both the button and the
    // toolbar are missing the message names only aupBottomBtn. id tracks the current lookup for
    // that message.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.aupAppVersionTxt;
      AppCompatTextView aupAppVersionTxt = ViewBindings.findChildViewById(rootView, id);
      if (aupAppVersionTxt == null) {
        break missingId;
      }

      id = R.id.aupBottomBtn;
      AppCompatButton aupBottomBtn = ViewBindings.findChildViewById(rootView, id);
      if (aupBottomBtn == null) {
        break missingId;
      }

      id = R.id.aupContentLayout;
      ConstraintLayout aupContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (aupContentLayout == null) {
        break missingId;
      }

      id = R.id.aupContentRV;
      RecyclerView aupContentRV = ViewBindings.findChildViewById(rootView, id);
      if (aupContentRV == null) {
        break missingId;
      }

      id = R.id.aupGitBranchNameTxt;
      AppCompatTextView aupGitBranchNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (aupGitBranchNameTxt == null) {
        break missingId;
      }

      id = R.id.aupHostAndSiteNameTxt;
      AppCompatTextView aupHostAndSiteNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (aupHostAndSiteNameTxt == null) {
        break missingId;
      }

      id = R.id.aupOssLicensesTxt;
      AppCompatTextView aupOssLicensesTxt = ViewBindings.findChildViewById(rootView, id);
      if (aupOssLicensesTxt == null) {
        break missingId;
      }

      id = R.id.aupToolbar;
      Toolbar aupToolbar = ViewBindings.findChildViewById(rootView, id);
      if (aupToolbar == null) {
        break missingId;
      }

      // The unchecked cast requires the layout root to be a CoordinatorLayout; any other root type
      // throws ClassCastException here, after all nine lookups have succeeded.
      return new ScActivityUserProfileBinding((CoordinatorLayout) rootView, appBarLayout,
          aupAppVersionTxt, aupBottomBtn, aupContentLayout, aupContentRV, aupGitBranchNameTxt,
          aupHostAndSiteNameTxt, aupOssLicensesTxt, aupToolbar);
    }
    // The resource name is read from the view's own Resources, giving a readable package:id/name
    // form instead of the integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
