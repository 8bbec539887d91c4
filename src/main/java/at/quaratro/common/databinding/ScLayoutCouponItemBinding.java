/*
 * Binds the coupon item layout, whose root is itself a ConstraintLayout and whose child views are
 * not looked up. Both fields of the object therefore point to the same root. inflate creates that
 * root, attaches it if asked, and passes it to bind.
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

public final class ScLayoutCouponItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind assigns the one cast root to both fields.
   */
  @NonNull
  public final ConstraintLayout rootConstraintLayout;

  private ScLayoutCouponItemBinding(@NonNull ConstraintLayout rootView,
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
  public static ScLayoutCouponItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutCouponItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; attachToParent true requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.sc_layout_coupon_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutCouponItemBinding bind(@NonNull View rootView) {
    // With no child ids to look up, bind can fail only on a null root or, at the cast, with
    // ClassCastException on a root that is not a ConstraintLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ConstraintLayout rootConstraintLayout = (ConstraintLayout) rootView;

    return new ScLayoutCouponItemBinding((ConstraintLayout) rootView, rootConstraintLayout);
  }
}
