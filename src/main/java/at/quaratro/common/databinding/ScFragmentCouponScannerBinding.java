/*
 * Binds the sc_fragment_coupon_scanner layout, a FrameLayout root holding a background view, a
 * done button and a scan view, to typed fields. The inflate methods create the tree and pass its
 * root to bind. bind finds the three children by id in order and builds the instance only when all
 * of them exist. Otherwise it throws, naming the first missing view.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.lorrilix.core.views.StyleableIconButton;
import com.lorrilix.util.scanner.ScanView;

public final class ScFragmentCouponScannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as a plain View, so the lookup only requires that some view carries this id, whatever
   * its class.
   */
  @NonNull
  public final View backgroundProtectionView;

  @NonNull
  public final StyleableIconButton doneButton;

  @NonNull
  public final ScanView scanView;

  private ScFragmentCouponScannerBinding(@NonNull FrameLayout rootView,
      @NonNull View backgroundProtectionView, @NonNull StyleableIconButton doneButton,
      @NonNull ScanView scanView) {
    this.rootView = rootView;
    this.backgroundProtectionView = backgroundProtectionView;
    this.doneButton = doneButton;
    this.scanView = scanView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScFragmentCouponScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScFragmentCouponScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false at inflation; the parent, if any, only supplies layout parameters,
    // and addView attaches the root when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.sc_fragment_coupon_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScFragmentCouponScannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order, so the background view is reported first if it and later views
      // are missing.
      id = R.id.backgroundProtectionView;
      View backgroundProtectionView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundProtectionView == null) {
        break missingId;
      }

      id = R.id.doneButton;
      StyleableIconButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.scanView;
      ScanView scanView = ViewBindings.findChildViewById(rootView, id);
      if (scanView == null) {
        break missingId;
      }

      // The FrameLayout cast happens only after every child is found, so a wrong root type
      // surfaces as ClassCastException rather than the missing-view message.
      return new ScFragmentCouponScannerBinding((FrameLayout) rootView, backgroundProtectionView,
          doneButton, scanView);
    }
    // For example, a layout lacking only scanView arrives here with id equal to R.id.scanView, and
    // that resource name is put into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
