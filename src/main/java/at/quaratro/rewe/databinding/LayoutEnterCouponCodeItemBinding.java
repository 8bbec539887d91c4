/*
 * Binds the enter-coupon-code item layout, a single text view that is both the root and the one
 * exposed field. Callers may inflate with or without a parent, or bind a view that is already
 * inflated.
 */
package at.quaratro.rewe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import at.quaratro.rewe.R;

public final class LayoutEnterCouponCodeItemBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView lecciEnterCouponCodeTxt;

  private LayoutEnterCouponCodeItemBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView lecciEnterCouponCodeTxt) {
    this.rootView = rootView;
    this.lecciEnterCouponCodeTxt = lecciEnterCouponCodeTxt;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEnterCouponCodeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEnterCouponCodeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view afterwards keeps attachment under this method's
    // control. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.layout_enter_coupon_code_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEnterCouponCodeItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the field itself, so a root that is not an AppCompatTextView ends with a
    // ClassCastException.
    AppCompatTextView lecciEnterCouponCodeTxt = (AppCompatTextView) rootView;

    return new LayoutEnterCouponCodeItemBinding((AppCompatTextView) rootView,
        lecciEnterCouponCodeTxt);
  }
}
