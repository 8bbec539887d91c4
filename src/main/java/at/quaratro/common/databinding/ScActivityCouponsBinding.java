/*
 * Binds a layout with a ConstraintLayout root and eight required children found by id: a toolbar,
 * a content layout, a coupon container, a RecyclerView, empty-state and footer layouts, a
 * ProgressBar and an IconButton. inflate builds the tree and hands its root to bind. bind returns
 * the binding when every child exists and otherwise throws, naming the first missing id.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.lorrilix.util.view.IconButton;

public final class ScActivityCouponsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout avContentLyt;

  @NonNull
  public final FrameLayout avCouponContainer;

  @NonNull
  public final RecyclerView avCouponsRv;

  @NonNull
  public final FrameLayout avEmptyLyt;

  @NonNull
  public final FrameLayout avFooterLyt;

  @NonNull
  public final ProgressBar avLoadingPb;

  /**
   * This is the same object as rootView, obtained by a cast in bind instead of an id lookup.
   */
  @NonNull
  public final ConstraintLayout avRootLyt;

  @NonNull
  public final IconButton avScanCouponLyt;

  @NonNull
  public final Toolbar avToolbar;

  private ScActivityCouponsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout avContentLyt, @NonNull FrameLayout avCouponContainer,
      @NonNull RecyclerView avCouponsRv, @NonNull FrameLayout avEmptyLyt,
      @NonNull FrameLayout avFooterLyt, @NonNull ProgressBar avLoadingPb,
      @NonNull ConstraintLayout avRootLyt, @NonNull IconButton avScanCouponLyt,
      @NonNull Toolbar avToolbar) {
    this.rootView = rootView;
    this.avContentLyt = avContentLyt;
    this.avCouponContainer = avCouponContainer;
    this.avCouponsRv = avCouponsRv;
    this.avEmptyLyt = avEmptyLyt;
    this.avFooterLyt = avFooterLyt;
    this.avLoadingPb = avLoadingPb;
    this.avRootLyt = avRootLyt;
    this.avScanCouponLyt = avScanCouponLyt;
    this.avToolbar = avToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScActivityCouponsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScActivityCouponsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but the inflater does not attach. The root is added below
    // only when attachToParent is true, and in that case parent must not be null.
    View root = inflater.inflate(R.layout.sc_activity_coupons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScActivityCouponsBinding bind(@NonNull View rootView) {
    int id;
    // Any lookup that returns null breaks to the error path after the block. Only a full set of
    // children reaches the constructor call.
    missingId: {
      id = R.id.avContentLyt;
      ConstraintLayout avContentLyt = ViewBindings.findChildViewById(rootView, id);
      if (avContentLyt == null) {
        break missingId;
      }

      id = R.id.avCouponContainer;
      FrameLayout avCouponContainer = ViewBindings.findChildViewById(rootView, id);
      if (avCouponContainer == null) {
        break missingId;
      }

      id = R.id.avCouponsRv;
      RecyclerView avCouponsRv = ViewBindings.findChildViewById(rootView, id);
      if (avCouponsRv == null) {
        break missingId;
      }

      id = R.id.avEmptyLyt;
      FrameLayout avEmptyLyt = ViewBindings.findChildViewById(rootView, id);
      if (avEmptyLyt == null) {
        break missingId;
      }

      id = R.id.avFooterLyt;
      FrameLayout avFooterLyt = ViewBindings.findChildViewById(rootView, id);
      if (avFooterLyt == null) {
        break missingId;
      }

      id = R.id.avLoadingPb;
      ProgressBar avLoadingPb = ViewBindings.findChildViewById(rootView, id);
      if (avLoadingPb == null) {
        break missingId;
      }

      // This cast sits between lookups but does not change id, so a later failure still reports
      // the correct id. A root that is not a ConstraintLayout throws ClassCastException here
      // instead of the NullPointerException below.
      ConstraintLayout avRootLyt = (ConstraintLayout) rootView;

      id = R.id.avScanCouponLyt;
      IconButton avScanCouponLyt = ViewBindings.findChildViewById(rootView, id);
      if (avScanCouponLyt == null) {
        break missingId;
      }

      id = R.id.avToolbar;
      Toolbar avToolbar = ViewBindings.findChildViewById(rootView, id);
      if (avToolbar == null) {
        break missingId;
      }

      return new ScActivityCouponsBinding((ConstraintLayout) rootView, avContentLyt,
          avCouponContainer, avCouponsRv, avEmptyLyt, avFooterLyt, avLoadingPb, avRootLyt,
          avScanCouponLyt, avToolbar);
    }
    // For example, with avToolbar absent, every earlier lookup has succeeded and id is
    // R.id.avToolbar. The thrown message is then the fixed prefix followed by that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
