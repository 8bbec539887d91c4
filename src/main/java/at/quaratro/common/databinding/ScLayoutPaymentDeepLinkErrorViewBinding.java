/*
 * Binds the payment deep-link error view, whose button, description and title are inflated
 * directly into a caller-supplied container. inflate attaches the layout's content to parent and
 * then binds parent. The binding's root is therefore the caller's view rather than one created
 * here. bind requires all three children and throws naming the first missing one.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScLayoutPaymentDeepLinkErrorViewBinding implements ViewBinding {
  /**
   * This is the container passed to inflate or bind. getRoot returns it unchanged.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Button paymentDeepLinkErrorButton;

  @NonNull
  public final TextView paymentDeepLinkErrorDescription;

  @NonNull
  public final TextView paymentDeepLinkErrorTitle;

  private ScLayoutPaymentDeepLinkErrorViewBinding(@NonNull View rootView,
      @NonNull Button paymentDeepLinkErrorButton,
      @NonNull TextView paymentDeepLinkErrorDescription,
      @NonNull TextView paymentDeepLinkErrorTitle) {
    this.rootView = rootView;
    this.paymentDeepLinkErrorButton = paymentDeepLinkErrorButton;
    this.paymentDeepLinkErrorDescription = paymentDeepLinkErrorDescription;
    this.paymentDeepLinkErrorTitle = paymentDeepLinkErrorTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutPaymentDeepLinkErrorViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Inflation attaches to parent, and bind searches it, so a null parent is rejected up front
    // with a message naming the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // A non-null parent makes this overload attach the inflated content. The returned view is
    // ignored in favour of parent.
    inflater.inflate(R.layout.sc_layout_payment_deep_link_error_view, parent);
    return bind(parent);
  }

  @NonNull
  public static ScLayoutPaymentDeepLinkErrorViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Order of checks: button, description, title. With both button and title missing, the
    // exception names paymentDeepLinkErrorButton.
    missingId: {
      id = R.id.paymentDeepLinkErrorButton;
      Button paymentDeepLinkErrorButton = ViewBindings.findChildViewById(rootView, id);
      if (paymentDeepLinkErrorButton == null) {
        break missingId;
      }

      id = R.id.paymentDeepLinkErrorDescription;
      TextView paymentDeepLinkErrorDescription = ViewBindings.findChildViewById(rootView, id);
      if (paymentDeepLinkErrorDescription == null) {
        break missingId;
      }

      id = R.id.paymentDeepLinkErrorTitle;
      TextView paymentDeepLinkErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (paymentDeepLinkErrorTitle == null) {
        break missingId;
      }

      return new ScLayoutPaymentDeepLinkErrorViewBinding(rootView, paymentDeepLinkErrorButton,
          paymentDeepLinkErrorDescription, paymentDeepLinkErrorTitle);
    }
    // id is left at the value of the failed lookup, so the message carries that view's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
