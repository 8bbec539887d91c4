/*
 * Gives typed access to the sc_activity_payment view tree, a ConstraintLayout root holding an
 * image view, two plain views and two FrameLayouts. The inflate overloads create the tree from the
 * layout and delegate to bind. bind looks up each of the five children in a fixed order and builds
 * the holder only when all of them are present. If any lookup returns null, the first missing id
 * is turned into its resource name and reported in a NullPointerException.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScActivityPaymentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView apBackgroundImg;

  /**
   * apBgdProtectionView and fragmentsBackgroundView are typed as plain View, so callers get no
   * subtype methods from them without a cast.
   */
  @NonNull
  public final View apBgdProtectionView;

  @NonNull
  public final FrameLayout apContentLyt;

  @NonNull
  public final View fragmentsBackgroundView;

  @NonNull
  public final FrameLayout paymentDeepLinkErrorViewContainer;

  private ScActivityPaymentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView apBackgroundImg, @NonNull View apBgdProtectionView,
      @NonNull FrameLayout apContentLyt, @NonNull View fragmentsBackgroundView,
      @NonNull FrameLayout paymentDeepLinkErrorViewContainer) {
    this.rootView = rootView;
    this.apBackgroundImg = apBackgroundImg;
    this.apBgdProtectionView = apBgdProtectionView;
    this.apContentLyt = apContentLyt;
    this.fragmentsBackgroundView = fragmentsBackgroundView;
    this.paymentDeepLinkErrorViewContainer = paymentDeepLinkErrorViewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScActivityPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with no attach means the inflater creates no parent-specific layout
    // params for the root. The caller must add the returned root to a container or set it as
    // content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScActivityPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sc_activity_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScActivityPaymentBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the one that was not found.
    int id;
    // The lookups run in this order, so when several views are absent only the first is reported.
    // For example, if apContentLyt and paymentDeepLinkErrorViewContainer are both missing, id
    // stops at R.id.apContentLyt and the last lookup never runs.
    missingId: {
      id = R.id.apBackgroundImg;
      AppCompatImageView apBackgroundImg = ViewBindings.findChildViewById(rootView, id);
      if (apBackgroundImg == null) {
        break missingId;
      }

      id = R.id.apBgdProtectionView;
      View apBgdProtectionView = ViewBindings.findChildViewById(rootView, id);
      if (apBgdProtectionView == null) {
        break missingId;
      }

      id = R.id.apContentLyt;
      FrameLayout apContentLyt = ViewBindings.findChildViewById(rootView, id);
      if (apContentLyt == null) {
        break missingId;
      }

      id = R.id.fragmentsBackgroundView;
      View fragmentsBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentsBackgroundView == null) {
        break missingId;
      }

      id = R.id.paymentDeepLinkErrorViewContainer;
      FrameLayout paymentDeepLinkErrorViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (paymentDeepLinkErrorViewContainer == null) {
        break missingId;
      }

      return new ScActivityPaymentBinding((ConstraintLayout) rootView, apBackgroundImg,
          apBgdProtectionView, apContentLyt, fragmentsBackgroundView,
          paymentDeepLinkErrorViewContainer);
    }
    // getResourceName turns the numeric id into its "package:type/entry" name, so the message
    // shows a readable id instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
