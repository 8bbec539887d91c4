/*
 * Binds the sc_activity_payment_methods view tree, rooted at a CoordinatorLayout, to nine typed
 * fields. These are two text views, a RecyclerView, a DiscreteScrollView with its
 * PageIndicatorView, a LinearLayout, a ProgressBar, a NestedScrollView and a Toolbar. The inflate
 * overloads produce the tree and hand it to bind, which looks up each view by id and builds the
 * holder only after all nine are found. The first absent id ends the lookups and is reported by
 * resource name in a NullPointerException.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.lorrilix.core.views.discrete_scrollview.DiscreteScrollView;
import com.lorrilix.core.views.page_indicator.PageIndicatorView;

public final class ScActivityPaymentMethodsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatTextView apmAddPaymentMethodsTxt;

  @NonNull
  public final RecyclerView apmAddablePaymentMethodsRv;

  @NonNull
  public final DiscreteScrollView apmCardDiscreteScrollView;

  @NonNull
  public final LinearLayout apmCardLyt;

  @NonNull
  public final PageIndicatorView apmCardPageIndicator;

  @NonNull
  public final ProgressBar apmLoadingPb;

  @NonNull
  public final AppCompatTextView apmPrimaryTxt;

  @NonNull
  public final NestedScrollView apmScrollView;

  @NonNull
  public final Toolbar apmToolbar;

  /**
   * The constructor is private, so instances come only from bind, which passes it nine views it
   * has already checked for null.
   */
  private ScActivityPaymentMethodsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatTextView apmAddPaymentMethodsTxt,
      @NonNull RecyclerView apmAddablePaymentMethodsRv,
      @NonNull DiscreteScrollView apmCardDiscreteScrollView, @NonNull LinearLayout apmCardLyt,
      @NonNull PageIndicatorView apmCardPageIndicator, @NonNull ProgressBar apmLoadingPb,
      @NonNull AppCompatTextView apmPrimaryTxt, @NonNull NestedScrollView apmScrollView,
      @NonNull Toolbar apmToolbar) {
    this.rootView = rootView;
    this.apmAddPaymentMethodsTxt = apmAddPaymentMethodsTxt;
    this.apmAddablePaymentMethodsRv = apmAddablePaymentMethodsRv;
    this.apmCardDiscreteScrollView = apmCardDiscreteScrollView;
    this.apmCardLyt = apmCardLyt;
    this.apmCardPageIndicator = apmCardPageIndicator;
    this.apmLoadingPb = apmLoadingPb;
    this.apmPrimaryTxt = apmPrimaryTxt;
    this.apmScrollView = apmScrollView;
    this.apmToolbar = apmToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScActivityPaymentMethodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScActivityPaymentMethodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is handed to the inflater even when not attaching, so the root's layout params are
    // generated for that parent's type. addView then attaches the root with those params.
    View root = inflater.inflate(R.layout.sc_activity_payment_methods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScActivityPaymentMethodsBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the one that was not found.
    int id;
    // Each step stores its id before searching, so at any break id names exactly the view that
    // came back null. For example, if apmLoadingPb is absent after the five views before it
    // resolve, the message reports apmLoadingPb's resource name and the remaining three are never
    // searched.
    missingId: {
      // findChildViewById returns null for a root that is not a ViewGroup. Otherwise it searches
      // each child of the root and that child's descendants, but never the root itself, so none of
      // these ids may sit on the CoordinatorLayout.
      id = R.id.apmAddPaymentMethodsTxt;
      AppCompatTextView apmAddPaymentMethodsTxt = ViewBindings.findChildViewById(rootView, id);
      if (apmAddPaymentMethodsTxt == null) {
        break missingId;
      }

      id = R.id.apmAddablePaymentMethodsRv;
      RecyclerView apmAddablePaymentMethodsRv = ViewBindings.findChildViewById(rootView, id);
      if (apmAddablePaymentMethodsRv == null) {
        break missingId;
      }

      id = R.id.apmCardDiscreteScrollView;
      // findChildViewById is generic, so the view it finds is cast to the declared type at this
      // assignment. A layout that puts another class under this id fails with ClassCastException
      // instead of the missing-view message.
      DiscreteScrollView apmCardDiscreteScrollView = ViewBindings.findChildViewById(rootView, id);
      if (apmCardDiscreteScrollView == null) {
        break missingId;
      }

      id = R.id.apmCardLyt;
      LinearLayout apmCardLyt = ViewBindings.findChildViewById(rootView, id);
      if (apmCardLyt == null) {
        break missingId;
      }

      id = R.id.apmCardPageIndicator;
      PageIndicatorView apmCardPageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (apmCardPageIndicator == null) {
        break missingId;
      }

      id = R.id.apmLoadingPb;
      ProgressBar apmLoadingPb = ViewBindings.findChildViewById(rootView, id);
      if (apmLoadingPb == null) {
        break missingId;
      }

      id = R.id.apmPrimaryTxt;
      AppCompatTextView apmPrimaryTxt = ViewBindings.findChildViewById(rootView, id);
      if (apmPrimaryTxt == null) {
        break missingId;
      }

      id = R.id.apmScrollView;
      NestedScrollView apmScrollView = ViewBindings.findChildViewById(rootView, id);
      if (apmScrollView == null) {
        break missingId;
      }

      id = R.id.apmToolbar;
      Toolbar apmToolbar = ViewBindings.findChildViewById(rootView, id);
      if (apmToolbar == null) {
        break missingId;
      }

      // All nine arguments are non-null at this point, and the root cast assumes the layout's top
      // element is a CoordinatorLayout.
      return new ScActivityPaymentMethodsBinding((CoordinatorLayout) rootView,
          apmAddPaymentMethodsTxt, apmAddablePaymentMethodsRv, apmCardDiscreteScrollView,
          apmCardLyt, apmCardPageIndicator, apmLoadingPb, apmPrimaryTxt, apmScrollView, apmToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
