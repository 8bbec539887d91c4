/*
 * Binds the payment success card: a CardView root around a content layout, a payment-done text and
 * a tutorial message text. Both inflate overloads create the tree from
 * sc_layout_payment_success_card and pass its root to bind. bind requires all three children
 * before it casts the root and builds the binding.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScLayoutPaymentSuccessCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout lpscCardContentLyt;

  @NonNull
  public final AppCompatTextView lpscPaymentDoneTxt;

  @NonNull
  public final AppCompatTextView lpscTutorialMessageTxt;

  private ScLayoutPaymentSuccessCardBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout lpscCardContentLyt, @NonNull AppCompatTextView lpscPaymentDoneTxt,
      @NonNull AppCompatTextView lpscTutorialMessageTxt) {
    this.rootView = rootView;
    this.lpscCardContentLyt = lpscCardContentLyt;
    this.lpscPaymentDoneTxt = lpscPaymentDoneTxt;
    this.lpscTutorialMessageTxt = lpscTutorialMessageTxt;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutPaymentSuccessCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor laid out against a container's
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutPaymentSuccessCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. addView attaches afterwards when requested, so bind sees the card
    // root in both cases.
    View root = inflater.inflate(R.layout.sc_layout_payment_success_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutPaymentSuccessCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // The checks run content layout, then done text, then tutorial text. The first missing view is
    // the one reported; for example, with the last two missing, the exception names
    // lpsc_payment_done_txt.
    missingId: {
      id = R.id.lpsc_card_content_lyt;
      ConstraintLayout lpscCardContentLyt = ViewBindings.findChildViewById(rootView, id);
      if (lpscCardContentLyt == null) {
        break missingId;
      }

      id = R.id.lpsc_payment_done_txt;
      AppCompatTextView lpscPaymentDoneTxt = ViewBindings.findChildViewById(rootView, id);
      if (lpscPaymentDoneTxt == null) {
        break missingId;
      }

      id = R.id.lpsc_tutorial_message_txt;
      AppCompatTextView lpscTutorialMessageTxt = ViewBindings.findChildViewById(rootView, id);
      if (lpscTutorialMessageTxt == null) {
        break missingId;
      }

      // The root cast comes last. A root that is not a CardView throws ClassCastException only
      // when all three children are present.
      return new ScLayoutPaymentSuccessCardBinding((CardView) rootView, lpscCardContentLyt,
          lpscPaymentDoneTxt, lpscTutorialMessageTxt);
    }
    // Only a break reaches this line, so id names exactly one missing view, the earliest in lookup
    // order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
