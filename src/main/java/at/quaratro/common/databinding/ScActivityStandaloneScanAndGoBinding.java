/*
 * Binds the standalone scan-and-go screen layout, whose root is itself a ConstraintLayout. inflate
 * loads sc_activity_standalone_scan_and_go and passes the root to bind. bind reuses the root as
 * amvRootLyt, then looks up the cart button, footer, fragment container and scan button. All four
 * children must exist; the first one not found stops binding and is named in the thrown
 * NullPointerException.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.lorrilix.core.cart.CartButton;
import com.lorrilix.core.views.ScanButton;

public final class ScActivityStandaloneScanAndGoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, so getRoot() and this field are interchangeable.
   */
  @NonNull
  public final ConstraintLayout amvRootLyt;

  @NonNull
  public final CartButton cartButton;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ScanButton scanButton;

  private ScActivityStandaloneScanAndGoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout amvRootLyt, @NonNull CartButton cartButton,
      @NonNull LinearLayout footer, @NonNull FrameLayout fragmentContainer,
      @NonNull ScanButton scanButton) {
    this.rootView = rootView;
    this.amvRootLyt = amvRootLyt;
    this.cartButton = cartButton;
    this.footer = footer;
    this.fragmentContainer = fragmentContainer;
    this.scanButton = scanButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScActivityStandaloneScanAndGoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScActivityStandaloneScanAndGoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sc_activity_standalone_scan_and_go, parent, false);
    // The root is attached only when asked; passing true with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScActivityStandaloneScanAndGoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is taken as this field without any lookup, so it can never be the missing view.
      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout amvRootLyt = (ConstraintLayout) rootView;

      id = R.id.cartButton;
      CartButton cartButton = ViewBindings.findChildViewById(rootView, id);
      if (cartButton == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.scanButton;
      ScanButton scanButton = ViewBindings.findChildViewById(rootView, id);
      if (scanButton == null) {
        break missingId;
      }

      return new ScActivityStandaloneScanAndGoBinding((ConstraintLayout) rootView, amvRootLyt, cartButton,
          footer, fragmentContainer, scanButton);
    }
    // Reached only through a break, with id still set to the lookup that failed. For example, it
    // holds R.id.footer when the cart button was found but the footer was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
