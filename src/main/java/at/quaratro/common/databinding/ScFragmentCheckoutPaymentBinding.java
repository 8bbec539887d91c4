/*
 * Binds the sc_fragment_checkout_payment layout to typed fields. Its ConstraintLayout root
 * contains an app bar, a toolbar, a message text and a scan view. The inflate methods produce the
 * view tree and delegate to bind. bind resolves the four children by id in order, and only then
 * casts the root and constructs the binding. Any missing child ends in a NullPointerException that
 * names it.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.google.android.material.appbar.AppBarLayout;
import com.lorrilix.util.scanner.ScanView;

public final class ScFragmentCheckoutPaymentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatTextView fcpMessageTxt;

  @NonNull
  public final ScanView fcpScanView;

  @NonNull
  public final Toolbar fcpToolbar;

  private ScFragmentCheckoutPaymentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull AppCompatTextView fcpMessageTxt,
      @NonNull ScanView fcpScanView, @NonNull Toolbar fcpToolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.fcpMessageTxt = fcpMessageTxt;
    this.fcpScanView = fcpScanView;
    this.fcpToolbar = fcpToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScFragmentCheckoutPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form is the no-parent, no-attach case of the method below.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScFragmentCheckoutPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while forcing attach to false lets the inflater build layout parameters
    // from that parent without adding the root to it; addView below attaches the root only on
    // request.
    View root = inflater.inflate(R.layout.sc_fragment_checkout_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScFragmentCheckoutPaymentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The app bar is searched for first, so when several views are missing the message names it
      // ahead of the others.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.fcpMessageTxt;
      AppCompatTextView fcpMessageTxt = ViewBindings.findChildViewById(rootView, id);
      if (fcpMessageTxt == null) {
        break missingId;
      }

      id = R.id.fcpScanView;
      ScanView fcpScanView = ViewBindings.findChildViewById(rootView, id);
      if (fcpScanView == null) {
        break missingId;
      }

      id = R.id.fcpToolbar;
      Toolbar fcpToolbar = ViewBindings.findChildViewById(rootView, id);
      if (fcpToolbar == null) {
        break missingId;
      }

      // The root cast comes after all four lookups, so a missing child is reported before a wrong
      // root type would raise ClassCastException.
      return new ScFragmentCheckoutPaymentBinding((ConstraintLayout) rootView, appBarLayout,
          fcpMessageTxt, fcpScanView, fcpToolbar);
    }
    // id still holds the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
