/*
 * Binds the home ad carousel layout: a content layout, a loading container, a page indicator, a
 * section title and a ViewPager. inflate attaches the layout to a required parent and binds that
 * parent, making it the root. bind looks each id up beneath the root in turn and constructs the
 * binding only when all five exist. Otherwise it throws with the resource name of the first
 * missing one.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import at.quaratro.common.R;

import com.lorrilix.core.views.page_indicator.PageIndicatorView;

public final class ScLayoutHomeAdCarouselBinding implements ViewBinding {
  private final @NonNull View rootView;

  /**
   * R.id.lhacContentLyt is the same constant the home ad card binding looks up. If the root holds
   * more than one view with this id, only one of them is bound here.
   */
  public final @NonNull ConstraintLayout lhacContentLyt;

  /**
   * Held apart from lhacContentLyt, and both must be present for bind to succeed.
   */
  public final @NonNull ConstraintLayout lhacLoadingContainer;

  public final @NonNull PageIndicatorView lhacPageIndicatorView;

  public final @NonNull AppCompatTextView lhacSectionTitleTxt;

  public final @NonNull ViewPager lhacViewPager;

  private ScLayoutHomeAdCarouselBinding(@NonNull View rootView,
      @NonNull ConstraintLayout lhacContentLyt, @NonNull ConstraintLayout lhacLoadingContainer,
      @NonNull PageIndicatorView lhacPageIndicatorView,
      @NonNull AppCompatTextView lhacSectionTitleTxt, @NonNull ViewPager lhacViewPager) {
    this.rootView = rootView;
    this.lhacContentLyt = lhacContentLyt;
    this.lhacLoadingContainer = lhacLoadingContainer;
    this.lhacPageIndicatorView = lhacPageIndicatorView;
    this.lhacSectionTitleTxt = lhacSectionTitleTxt;
    this.lhacViewPager = lhacViewPager;
  }

  @Override
  public @NonNull View getRoot() {
    return rootView;
  }

  public static @NonNull ScLayoutHomeAdCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The layout's views go directly into parent, so parent is passed on to bind as the root.
    inflater.inflate(R.layout.sc_layout_home_ad_carousel, parent);
    return bind(parent);
  }

  public static @NonNull ScLayoutHomeAdCarouselBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // A break leaves id set to the lookup that failed. If lhacPageIndicatorView is missing, for
    // example, the title and ViewPager lookups are skipped and the message names
    // lhacPageIndicatorView.
    missingId: {
      id = R.id.lhacContentLyt;
      ConstraintLayout lhacContentLyt = ViewBindings.findChildViewById(rootView, id);
      if (lhacContentLyt == null) {
        break missingId;
      }

      id = R.id.lhacLoadingContainer;
      ConstraintLayout lhacLoadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (lhacLoadingContainer == null) {
        break missingId;
      }

      id = R.id.lhacPageIndicatorView;
      PageIndicatorView lhacPageIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (lhacPageIndicatorView == null) {
        break missingId;
      }

      id = R.id.lhacSectionTitleTxt;
      AppCompatTextView lhacSectionTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (lhacSectionTitleTxt == null) {
        break missingId;
      }

      id = R.id.lhacViewPager;
      // A view with this id that is not an androidx ViewPager makes the implicit cast throw
      // ClassCastException, not the missing-view exception.
      ViewPager lhacViewPager = ViewBindings.findChildViewById(rootView, id);
      if (lhacViewPager == null) {
        break missingId;
      }

      return new ScLayoutHomeAdCarouselBinding(rootView, lhacContentLyt, lhacLoadingContainer,
          lhacPageIndicatorView, lhacSectionTitleTxt, lhacViewPager);
    }
    // Reached only through a break. A complete set of views returns from inside the block, so no
    // partial binding is ever built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
