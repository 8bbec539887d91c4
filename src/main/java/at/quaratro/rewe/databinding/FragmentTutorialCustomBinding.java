/*
 * Binds the custom tutorial fragment layout: a FrameLayout root holding a background image, a
 * content ConstraintLayout, a FrameLayout named for a login fragment, a page indicator and a
 * non-swipeable view pager. inflate reads the layout unattached, optionally adds it to a parent,
 * and then calls bind. bind looks up the five children by id in a fixed order and builds the
 * binding only when all of them are present. Otherwise it throws a NullPointerException naming the
 * first id not found.
 */
package at.quaratro.rewe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.rewe.R;
import at.quaratro.rewe.onboarding.BackgroundImageView;

import com.lorrilix.core.views.page_indicator.PageIndicatorView;
import com.lorrilix.util.view.NonSwipeableViewPager;

public final class FragmentTutorialCustomBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BackgroundImageView ftBackgroundImg;

  @NonNull
  public final ConstraintLayout ftContentContainer;

  /**
   * A plain FrameLayout found by id; nothing in this class places content into it.
   */
  @NonNull
  public final FrameLayout ftLoginFragmentContainer;

  @NonNull
  public final PageIndicatorView ftPageIndicatorView;

  @NonNull
  public final NonSwipeableViewPager ftPagerView;

  private FragmentTutorialCustomBinding(@NonNull FrameLayout rootView,
      @NonNull BackgroundImageView ftBackgroundImg,
      @NonNull ConstraintLayout ftContentContainer,
      @NonNull FrameLayout ftLoginFragmentContainer,
      @NonNull PageIndicatorView ftPageIndicatorView,
      @NonNull NonSwipeableViewPager ftPagerView) {
    this.rootView = rootView;
    this.ftBackgroundImg = ftBackgroundImg;
    this.ftContentContainer = ftContentContainer;
    this.ftLoginFragmentContainer = ftLoginFragmentContainer;
    this.ftPageIndicatorView = ftPageIndicatorView;
    this.ftPagerView = ftPagerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTutorialCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTutorialCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params to the inflater; attaching is done below
    // only if attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tutorial_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTutorialCustomBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // The lookup order is background, content container, login container, page indicator, pager.
    // For example, if the first three are found and the page indicator is absent, id equals
    // R.id.ftPageIndicatorView at the break. The pager is then never looked up, and only the
    // indicator's resource name appears in the message.
    missingId: {
      id = R.id.ftBackgroundImg;
      // findChildViewById hands back null instead of throwing when no descendant has the id, and
      // it also gives the declared view type without an explicit cast.
      BackgroundImageView ftBackgroundImg = ViewBindings.findChildViewById(rootView, id);
      if (ftBackgroundImg == null) {
        break missingId;
      }

      id = R.id.ftContentContainer;
      ConstraintLayout ftContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (ftContentContainer == null) {
        break missingId;
      }

      id = R.id.ftLoginFragmentContainer;
      FrameLayout ftLoginFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (ftLoginFragmentContainer == null) {
        break missingId;
      }

      id = R.id.ftPageIndicatorView;
      PageIndicatorView ftPageIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (ftPageIndicatorView == null) {
        break missingId;
      }

      id = R.id.ftPagerView;
      NonSwipeableViewPager ftPagerView = ViewBindings.findChildViewById(rootView, id);
      if (ftPagerView == null) {
        break missingId;
      }

      // The layout root must be a FrameLayout for this cast; any other root throws
      // ClassCastException.
      return new FragmentTutorialCustomBinding((FrameLayout) rootView, ftBackgroundImg,
          ftContentContainer, ftLoginFragmentContainer, ftPageIndicatorView, ftPagerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
