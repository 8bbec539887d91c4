/*
 * Binds the scanner view layout, whose views are inflated straight into a caller-supplied parent
 * rather than under a root of their own. The parent therefore becomes the binding root, and bind
 * then finds the content ConstraintLayout and the ScanView among its descendants.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.lorrilix.util.scanner.ScanView;

public final class ScLayoutScannerViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout lsvContentLyt;

  @NonNull
  public final ScanView lsvScanView;

  private ScLayoutScannerViewBinding(@NonNull View rootView,
      @NonNull ConstraintLayout lsvContentLyt, @NonNull ScanView lsvScanView) {
    this.rootView = rootView;
    this.lsvContentLyt = lsvContentLyt;
    this.lsvScanView = lsvScanView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutScannerViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the layout's views are attached to it and it serves as the
    // root; there is no overload without one.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this two-argument inflate attaches the inflated views to parent, so
    // the return value is not needed.
    inflater.inflate(R.layout.sc_layout_scanner_view, parent);
    return bind(parent);
  }

  @NonNull
  public static ScLayoutScannerViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lsvContentLyt;
      ConstraintLayout lsvContentLyt = ViewBindings.findChildViewById(rootView, id);
      if (lsvContentLyt == null) {
        break missingId;
      }

      id = R.id.lsvScanView;
      ScanView lsvScanView = ViewBindings.findChildViewById(rootView, id);
      if (lsvScanView == null) {
        break missingId;
      }

      return new ScLayoutScannerViewBinding(rootView, lsvContentLyt, lsvScanView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
