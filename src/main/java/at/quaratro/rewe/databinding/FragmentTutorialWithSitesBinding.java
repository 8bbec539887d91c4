/*
 * Binds the tutorial-with-sites fragment layout: a ConstraintLayout root with two buttons, a
 * SitesView, a title text and a TutorialItemView. inflate reads the layout unattached, adds it to
 * a parent only when asked, and then calls bind. bind searches for the five children by id in
 * declaration order. It constructs the binding only when all five are found and otherwise throws,
 * naming the first missing id.
 */
package at.quaratro.rewe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.rewe.R;

import com.lorrilix.core.onboarding.tutorial.TutorialItemView;
import com.lorrilix.core.site.SitesView;

public final class FragmentTutorialWithSitesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The two buttons are separate views with separate ids; bind finds this one first and fails on
   * it before checking ftsNextBtn.
   */
  @NonNull
  public final AppCompatButton ftsDisplayBranchesBtn;

  @NonNull
  public final AppCompatButton ftsNextBtn;

  @NonNull
  public final SitesView ftsSiteView;

  @NonNull
  public final AppCompatTextView ftsTitleTxt;

  @NonNull
  public final TutorialItemView ftsTutorial;

  private FragmentTutorialWithSitesBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton ftsDisplayBranchesBtn, @NonNull AppCompatButton ftsNextBtn,
      @NonNull SitesView ftsSiteView, @NonNull AppCompatTextView ftsTitleTxt,
      @NonNull TutorialItemView ftsTutorial) {
    this.rootView = rootView;
    this.ftsDisplayBranchesBtn = ftsDisplayBranchesBtn;
    this.ftsNextBtn = ftsNextBtn;
    this.ftsSiteView = ftsSiteView;
    this.ftsTitleTxt = ftsTitleTxt;
    this.ftsTutorial = ftsTutorial;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTutorialWithSitesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTutorialWithSitesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the parent is only consulted for layout params, and the
    // optional addView below needs it to be non-null.
    View root = inflater.inflate(R.layout.fragment_tutorial_with_sites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTutorialWithSitesBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Lookups run in the order display branches button, next button, site view, title, tutorial
    // item. For example, if both buttons and the site view are found but the title text is
    // missing, id is R.id.ftsTitleTxt at the break. The tutorial item is then skipped and the
    // exception names only the title.
    missingId: {
      id = R.id.ftsDisplayBranchesBtn;
      AppCompatButton ftsDisplayBranchesBtn = ViewBindings.findChildViewById(rootView, id);
      if (ftsDisplayBranchesBtn == null) {
        break missingId;
      }

      id = R.id.ftsNextBtn;
      AppCompatButton ftsNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (ftsNextBtn == null) {
        break missingId;
      }

      id = R.id.ftsSiteView;
      // findChildViewById returns the view already typed as SitesView, or null when no descendant
      // carries this id.
      SitesView ftsSiteView = ViewBindings.findChildViewById(rootView, id);
      if (ftsSiteView == null) {
        break missingId;
      }

      id = R.id.ftsTitleTxt;
      AppCompatTextView ftsTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (ftsTitleTxt == null) {
        break missingId;
      }

      id = R.id.ftsTutorial;
      TutorialItemView ftsTutorial = ViewBindings.findChildViewById(rootView, id);
      if (ftsTutorial == null) {
        break missingId;
      }

      // The root cast assumes a ConstraintLayout at the top of the layout and throws
      // ClassCastException otherwise.
      return new FragmentTutorialWithSitesBinding((ConstraintLayout) rootView,
          ftsDisplayBranchesBtn, ftsNextBtn, ftsSiteView, ftsTitleTxt, ftsTutorial);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
