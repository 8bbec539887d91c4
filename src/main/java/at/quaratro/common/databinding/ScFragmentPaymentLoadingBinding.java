/*
 * Wraps the payment loading layout, whose root is a ConstraintLayout, and holds its one required
 * child, a PaymentLoadingView. Both inflate overloads build the view tree and pass it to bind, and
 * callers with an existing tree can call bind directly. bind finds the child once, so the final
 * field is never null afterwards.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.lorrilix.core.payment.PaymentLoadingView;

public final class ScFragmentPaymentLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PaymentLoadingView loadingView;

  private ScFragmentPaymentLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull PaymentLoadingView loadingView) {
    this.rootView = rootView;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScFragmentPaymentLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScFragmentPaymentLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so LayoutInflater can build the root's layout parameters for it, but
    // attaching is done by hand below; when attachToParent is true the parent must not be null.
    View root = inflater.inflate(R.layout.sc_fragment_payment_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScFragmentPaymentLoadingBinding bind(@NonNull View rootView) {
    int id;
    // id is set before the search, so breaking out of this labeled block leaves id on the view
    // that was not found, and the message below names it.
    missingId: {
      id = R.id.loadingView;
      PaymentLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // Reached only after the lookup succeeds; the cast needs the inflated root to be a
      // ConstraintLayout.
      return new ScFragmentPaymentLoadingBinding((ConstraintLayout) rootView, loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
