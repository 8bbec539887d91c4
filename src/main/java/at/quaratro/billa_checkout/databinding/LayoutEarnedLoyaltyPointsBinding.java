/*
 * Binds the earned-loyalty-points layout, a ConstraintLayout root holding a billaJoeBadgeView.
 * inflate builds the tree and passes it to bind, which performs a single id lookup and throws if
 * it fails. The binding's second field is taken from the root rather than found by id.
 */
package at.quaratro.billa_checkout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.billa_checkout.R;
import at.quaratro.billa_checkout.cart.JoeBadgeView;

public final class LayoutEarnedLoyaltyPointsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final JoeBadgeView billaJoeBadgeView;

  @NonNull
  public final ConstraintLayout ljciCreditContainer;

  private LayoutEarnedLoyaltyPointsBinding(@NonNull ConstraintLayout rootView,
      @NonNull JoeBadgeView billaJoeBadgeView, @NonNull ConstraintLayout ljciCreditContainer) {
    this.rootView = rootView;
    this.billaJoeBadgeView = billaJoeBadgeView;
    this.ljciCreditContainer = ljciCreditContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEarnedLoyaltyPointsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEarnedLoyaltyPointsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout root, which bind needs;
    // attachment then follows manually and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_earned_loyalty_points, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEarnedLoyaltyPointsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // This is the only lookup that can fail, so any thrown message names billaJoeBadgeView's
      // resource.
      id = R.id.billaJoeBadgeView;
      JoeBadgeView billaJoeBadgeView = ViewBindings.findChildViewById(rootView, id);
      if (billaJoeBadgeView == null) {
        break missingId;
      }

      // The root view itself is the credit container.
      ConstraintLayout ljciCreditContainer = (ConstraintLayout) rootView;

      // findChildViewById never matches the root, so the container comes from rootView directly;
      // both constructor arguments are the same object, and getRoot and ljciCreditContainer return
      // it alike.
      return new LayoutEarnedLoyaltyPointsBinding((ConstraintLayout) rootView, billaJoeBadgeView,
          ljciCreditContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
