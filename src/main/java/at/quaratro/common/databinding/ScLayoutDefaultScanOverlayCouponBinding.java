/*
 * Wraps a layout whose root view is itself a CouponView. inflate builds the view without attaching
 * it, optionally adds it to parent, and then binds the root. bind does no child lookups; it casts
 * the root, so the single public field and getRoot() refer to the same object.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import at.quaratro.common.R;

import com.lorrilix.core.coupon.CouponView;

public final class ScLayoutDefaultScanOverlayCouponBinding implements ViewBinding {
  @NonNull
  private final CouponView rootView;

  /**
   * Same object as rootView, because bind passes one cast view for both.
   */
  @NonNull
  public final CouponView ldviCouponLyt;

  private ScLayoutDefaultScanOverlayCouponBinding(@NonNull CouponView rootView,
      @NonNull CouponView ldviCouponLyt) {
    this.rootView = rootView;
    this.ldviCouponLyt = ldviCouponLyt;
  }

  /**
   * Narrows the return type to CouponView, so callers do not need a cast.
   */
  @Override
  @NonNull
  public CouponView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the view unattached; with no parent, the inflater has no
   * container from which to build layout parameters for the root.
   */
  @NonNull
  public static ScLayoutDefaultScanOverlayCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutDefaultScanOverlayCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build the root's layout parameters
    // from parent, while the adding is left to the step below.
    View root = inflater.inflate(R.layout.sc_layout_default_scan_overlay_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutDefaultScanOverlayCouponBinding bind(@NonNull View rootView) {
    // Fails with "rootView" before the cast when given null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException for any view that is not a CouponView, so bind accepts only a root
    // of that type.
    CouponView ldviCouponLyt = (CouponView) rootView;

    return new ScLayoutDefaultScanOverlayCouponBinding((CouponView) rootView, ldviCouponLyt);
  }
}
