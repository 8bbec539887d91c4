/*
 * Binds the recurring-option layout: a ConstraintLayout root holding a DiscreteScrollView of
 * cards, a PageIndicatorView and an AppCompatImageView. Callers get the binding either through
 * inflate, which creates the view tree and optionally attaches it to a parent, or through bind on
 * an existing tree. bind finds the three children by id and returns only when all exist, so the
 * public fields are never null.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.lorrilix.core.views.discrete_scrollview.DiscreteScrollView;
import com.lorrilix.core.views.page_indicator.PageIndicatorView;

public final class ScLayoutRecurringOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView lroAddableCardPageIndicatorImg;

  @NonNull
  public final DiscreteScrollView lroCardDiscreteScrollView;

  @NonNull
  public final PageIndicatorView lroCardPageIndicator;

  private ScLayoutRecurringOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView lroAddableCardPageIndicatorImg,
      @NonNull DiscreteScrollView lroCardDiscreteScrollView,
      @NonNull PageIndicatorView lroCardPageIndicator) {
    this.rootView = rootView;
    this.lroAddableCardPageIndicatorImg = lroAddableCardPageIndicatorImg;
    this.lroCardDiscreteScrollView = lroCardDiscreteScrollView;
    this.lroCardPageIndicator = lroCardPageIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutRecurringOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment, so the root's layout params are not
    // derived from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutRecurringOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sc_layout_recurring_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutRecurringOptionBinding bind(@NonNull View rootView) {
    int id;
    // The label lets any failed lookup jump past the return straight to the error code below, with
    // id still naming the view that was not found.
    missingId: {
      id = R.id.lroAddableCardPageIndicatorImg;
      AppCompatImageView lroAddableCardPageIndicatorImg = ViewBindings.findChildViewById(rootView, id);
      if (lroAddableCardPageIndicatorImg == null) {
        break missingId;
      }

      id = R.id.lroCardDiscreteScrollView;
      DiscreteScrollView lroCardDiscreteScrollView = ViewBindings.findChildViewById(rootView, id);
      if (lroCardDiscreteScrollView == null) {
        break missingId;
      }

      id = R.id.lroCardPageIndicator;
      PageIndicatorView lroCardPageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (lroCardPageIndicator == null) {
        break missingId;
      }

      // All three children have been found by this point; the root's type is checked only by this
      // cast.
      return new ScLayoutRecurringOptionBinding((ConstraintLayout) rootView,
          lroAddableCardPageIndicatorImg, lroCardDiscreteScrollView, lroCardPageIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
