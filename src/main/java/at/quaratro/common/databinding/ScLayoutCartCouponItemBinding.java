/*
 * Wraps the cart coupon item layout, whose top element is a ConstraintLayout with no bound
 * children, so bind only casts the root. The same object is exposed twice, through getRoot and
 * through rootConstraintLayout. inflate creates the view and passes it to bind.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import at.quaratro.common.R;

public final class ScLayoutCartCouponItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout rootConstraintLayout;

  private ScLayoutCartCouponItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootConstraintLayout) {
    this.rootView = rootView;
    this.rootConstraintLayout = rootConstraintLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutCartCouponItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutCartCouponItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sc_layout_cart_coupon_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutCartCouponItemBinding bind(@NonNull View rootView) {
    // A null root fails here with the message "rootView", because the cast below would otherwise
    // accept null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException when the root is not a ConstraintLayout.
    ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

    // rootView and rootConstraintLayout refer to one object, so changes made through either field
    // affect the same view.
    return new ScLayoutCartCouponItemBinding((ConstraintLayout) rootView, constraintLayout);
  }
}
