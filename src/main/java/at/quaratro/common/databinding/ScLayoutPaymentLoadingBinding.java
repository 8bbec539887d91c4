/*
 * Gives typed access to the payment loading screen: a ConstraintLayout root holding a Lottie
 * animation, a title container and three title texts. The inflate overloads build the tree from
 * sc_layout_payment_loading and pass its root to bind. bind looks up each of the five children and
 * throws naming the first one missing. It casts the root only after every lookup has succeeded.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.airbnb.lottie.LottieAnimationView;

public final class ScLayoutPaymentLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView lplAnimationView;

  @NonNull
  public final AppCompatTextView lplPreparingMethodsTitleTextView;

  @NonNull
  public final AppCompatTextView lplPreparingTitleTextView;

  @NonNull
  public final AppCompatTextView lplProcessingTitleTextView;

  @NonNull
  public final ConstraintLayout lplTitleContainer;

  private ScLayoutPaymentLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView lplAnimationView,
      @NonNull AppCompatTextView lplPreparingMethodsTitleTextView,
      @NonNull AppCompatTextView lplPreparingTitleTextView,
      @NonNull AppCompatTextView lplProcessingTitleTextView,
      @NonNull ConstraintLayout lplTitleContainer) {
    this.rootView = rootView;
    this.lplAnimationView = lplAnimationView;
    this.lplPreparingMethodsTitleTextView = lplPreparingMethodsTitleTextView;
    this.lplPreparingTitleTextView = lplPreparingTitleTextView;
    this.lplProcessingTitleTextView = lplProcessingTitleTextView;
    this.lplTitleContainer = lplTitleContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutPaymentLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached, and the root's XML layout params are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutPaymentLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. Attaching, when requested, is done by addView, so bind
    // always receives the layout root and not the parent.
    View root = inflater.inflate(R.layout.sc_layout_payment_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutPaymentLoadingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // The five lookups stop at the first null. For example, if lplPreparingTitleTextView and
    // lplTitleContainer are both missing, the exception names lplPreparingTitleTextView.
    missingId: {
      id = R.id.lplAnimationView;
      LottieAnimationView lplAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (lplAnimationView == null) {
        break missingId;
      }

      id = R.id.lplPreparingMethodsTitleTextView;
      AppCompatTextView lplPreparingMethodsTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (lplPreparingMethodsTitleTextView == null) {
        break missingId;
      }

      id = R.id.lplPreparingTitleTextView;
      AppCompatTextView lplPreparingTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (lplPreparingTitleTextView == null) {
        break missingId;
      }

      id = R.id.lplProcessingTitleTextView;
      AppCompatTextView lplProcessingTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (lplProcessingTitleTextView == null) {
        break missingId;
      }

      id = R.id.lplTitleContainer;
      ConstraintLayout lplTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (lplTitleContainer == null) {
        break missingId;
      }

      // The root cast comes after all lookups, so a missing child is reported before any type
      // mismatch. A non-ConstraintLayout root with every child present throws ClassCastException
      // here.
      return new ScLayoutPaymentLoadingBinding((ConstraintLayout) rootView, lplAnimationView,
          lplPreparingMethodsTitleTextView, lplPreparingTitleTextView, lplProcessingTitleTextView,
          lplTitleContainer);
    }
    // id holds the id set just before the failed lookup. getResourceName turns it into the full
    // package:id/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
