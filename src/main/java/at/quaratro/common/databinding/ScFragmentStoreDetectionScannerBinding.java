/*
 * Binds the sc_fragment_store_detection_scanner layout, whose root is a FrameLayout, to fields for
 * its back button, info button and ScanView. The inflate methods inflate the layout and delegate
 * to bind. bind looks up the three children in order, casts the root, and fails with a
 * NullPointerException naming the first id it cannot find.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.lorrilix.util.scanner.ScanView;

public final class ScFragmentStoreDetectionScannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final AppCompatImageView infoButton;

  @NonNull
  public final ScanView scanView;

  private ScFragmentStoreDetectionScannerBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull AppCompatImageView infoButton,
      @NonNull ScanView scanView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.infoButton = infoButton;
    this.scanView = scanView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScFragmentStoreDetectionScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScFragmentStoreDetectionScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is forced to false so the binding's root is this layout's root, not parent. Attaching
    // happens afterwards only when requested, and a null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.sc_fragment_store_detection_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScFragmentStoreDetectionScannerBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out with its id.
    int id;
    // On a break, id names the lookup that failed; for example, if only scanView is absent, both
    // buttons resolve and the message names R.id.scanView.
    missingId: {
      id = R.id.backButton;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.infoButton;
      AppCompatImageView infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.scanView;
      ScanView scanView = ViewBindings.findChildViewById(rootView, id);
      if (scanView == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a FrameLayout.
      return new ScFragmentStoreDetectionScannerBinding((FrameLayout) rootView, backButton,
          infoButton, scanView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
