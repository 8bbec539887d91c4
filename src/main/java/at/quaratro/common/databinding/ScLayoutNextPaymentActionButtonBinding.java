/*
 * Binds a Google Pay button and a rate-limited action button that the layout puts straight into a
 * caller-supplied parent, so the binding's root is that parent rather than a view of its own. Only
 * the two-argument inflate exists, because inflation always needs a parent to receive the views.
 * bind then searches the parent for both IDs in order and throws, naming the first one it could
 * not find.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.lorrilix.core.payment.GooglePayButton;
import com.lorrilix.util.view.RateLimitedButton;

public final class ScLayoutNextPaymentActionButtonBinding implements ViewBinding {
  /**
   * Holds whatever view bind was given; after inflate this is the parent group, which may also
   * hold unrelated children.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final GooglePayButton googlePayButton;

  @NonNull
  public final RateLimitedButton nextPaymentActionButton;

  private ScLayoutNextPaymentActionButtonBinding(@NonNull View rootView,
      @NonNull GooglePayButton googlePayButton,
      @NonNull RateLimitedButton nextPaymentActionButton) {
    this.rootView = rootView;
    this.googlePayButton = googlePayButton;
    this.nextPaymentActionButton = nextPaymentActionButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutNextPaymentActionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with a message naming the argument before the inflater runs, since the inflated
    // views would have nowhere to go.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent at once, so they exist there
    // before bind searches it.
    inflater.inflate(R.layout.sc_layout_next_payment_action_button, parent);
    // The parent itself is bound, because the inflated views live directly inside it and no
    // separate root view is returned.
    return bind(parent);
  }

  @NonNull
  public static ScLayoutNextPaymentActionButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.googlePayButton;
      GooglePayButton googlePayButton = ViewBindings.findChildViewById(rootView, id);
      if (googlePayButton == null) {
        break missingId;
      }

      id = R.id.nextPaymentActionButton;
      RateLimitedButton nextPaymentActionButton = ViewBindings.findChildViewById(rootView, id);
      if (nextPaymentActionButton == null) {
        break missingId;
      }

      // No cast is needed, because the root is kept as a plain View.
      return new ScLayoutNextPaymentActionButtonBinding(rootView, googlePayButton,
          nextPaymentActionButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
