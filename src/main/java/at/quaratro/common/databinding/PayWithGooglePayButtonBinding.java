/*
 * Inflates the layout holding a Google Pay PayButton directly into a caller's container and
 * exposes that button as a typed field. inflate attaches the layout to the given parent and then
 * hands the parent itself to bind. The binding's root is therefore the container, not a newly
 * created view.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.google.android.gms.wallet.button.PayButton;

public final class PayWithGooglePayButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final PayButton googlePayButton;

  private PayWithGooglePayButtonBinding(@NonNull View rootView,
      @NonNull PayButton googlePayButton) {
    this.rootView = rootView;
    this.googlePayButton = googlePayButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PayWithGooglePayButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front. The two-argument inflate would otherwise leave the views
    // unattached, and bind(parent) would have nothing to search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.pay_with_google_pay_button, parent);
    return bind(parent);
  }

  @NonNull
  public static PayWithGooglePayButtonBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before the lookup, so after a break it still names the missing view for the
    // error message.
    missingId: {
      id = R.id.googlePayButton;
      PayButton googlePayButton = ViewBindings.findChildViewById(rootView, id);
      if (googlePayButton == null) {
        break missingId;
      }

      return new PayWithGooglePayButtonBinding((View) rootView, googlePayButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
