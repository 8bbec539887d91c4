/*
 * Binds the sc_fragment_tutorial layout, rooted at a ConstraintLayout, to fields for a next
 * button, a page indicator and a ViewPager. Both inflate methods finish in bind. bind requires all
 * three children and reports the first absent one by resource name in a NullPointerException.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import at.quaratro.common.R;

import com.lorrilix.core.views.page_indicator.PageIndicatorView;

public final class ScFragmentTutorialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton ftNextBtn;

  @NonNull
  public final PageIndicatorView ftPageIndicatorView;

  @NonNull
  public final ViewPager ftPagerView;

  /**
   * Called only from bind once all three lookups succeed, so no field is ever null.
   */
  private ScFragmentTutorialBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton ftNextBtn, @NonNull PageIndicatorView ftPageIndicatorView,
      @NonNull ViewPager ftPagerView) {
    this.rootView = rootView;
    this.ftNextBtn = ftNextBtn;
    this.ftPageIndicatorView = ftPageIndicatorView;
    this.ftPagerView = ftPagerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScFragmentTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes from the XML have no container to resolve
    // against; callers that need them should use the three-argument form.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScFragmentTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the returned root is this layout's own root; the optional addView below does
    // the attaching.
    View root = inflater.inflate(R.layout.sc_fragment_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScFragmentTutorialBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out with its id.
    int id;
    // Lookups run in declaration order, so a layout missing both ftPagerView and ftNextBtn reports
    // ftNextBtn, the first one tried.
    missingId: {
      id = R.id.ftNextBtn;
      AppCompatButton ftNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (ftNextBtn == null) {
        break missingId;
      }

      id = R.id.ftPageIndicatorView;
      PageIndicatorView ftPageIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (ftPageIndicatorView == null) {
        break missingId;
      }

      id = R.id.ftPagerView;
      ViewPager ftPagerView = ViewBindings.findChildViewById(rootView, id);
      if (ftPagerView == null) {
        break missingId;
      }

      return new ScFragmentTutorialBinding((ConstraintLayout) rootView, ftNextBtn,
          ftPageIndicatorView, ftPagerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
