/*
 * Binds the sc_layout_add_coupon_item layout, whose root is itself its single AppCompatTextView,
 * so the binding holds one view under two names. inflate delegates to bind, which does no child
 * lookup.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import at.quaratro.common.R;

public final class ScLayoutAddCouponItemBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  /**
   * Same object as rootView, because bind passes the root for both.
   */
  @NonNull
  public final AppCompatTextView laviRedeemCouponTxt;

  private ScLayoutAddCouponItemBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView laviRedeemCouponTxt) {
    this.rootView = rootView;
    this.laviRedeemCouponTxt = laviRedeemCouponTxt;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutAddCouponItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutAddCouponItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sc_layout_add_coupon_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutAddCouponItemBinding bind(@NonNull View rootView) {
    // A null root is rejected at once with a NullPointerException carrying the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No id lookup is needed because the root itself is the text view; a root of another type
    // throws ClassCastException here.
    AppCompatTextView laviRedeemCouponTxt = (AppCompatTextView) rootView;

    return new ScLayoutAddCouponItemBinding((AppCompatTextView) rootView, laviRedeemCouponTxt);
  }
}
