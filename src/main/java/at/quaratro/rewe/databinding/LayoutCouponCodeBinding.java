/*
 * Wraps the coupon code layout, whose root is itself the edit text, so the binding's root and its
 * single field are the same view.
 */
package at.quaratro.rewe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import at.quaratro.rewe.R;

public final class LayoutCouponCodeBinding implements ViewBinding {
  @NonNull
  private final AppCompatEditText rootView;

  @NonNull
  public final AppCompatEditText lccCodeEdt;

  private LayoutCouponCodeBinding(@NonNull AppCompatEditText rootView,
      @NonNull AppCompatEditText lccCodeEdt) {
    this.rootView = rootView;
    this.lccCodeEdt = lccCodeEdt;
  }

  @Override
  @NonNull
  public AppCompatEditText getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCouponCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the view is inflated with no container layout parameters and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCouponCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false still lets parent supply layout parameters. The view is then added by
    // hand, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_coupon_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCouponCodeBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed because the root is cast directly, so a root of another view type
    // fails with a ClassCastException.
    AppCompatEditText lccCodeEdt = (AppCompatEditText) rootView;

    return new LayoutCouponCodeBinding((AppCompatEditText) rootView, lccCodeEdt);
  }
}
