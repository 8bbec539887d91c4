/*
 * Gives typed access to the pay-at-cash-register payment method card: its CardView root, two
 * checkmark images, a frame container and a title text. The inflate overloads create the tree from
 * sc_layout_pay_at_cash_register_payment_method_card and pass its root to bind. bind checks each
 * required child in turn and throws naming the first missing one. pacCard and rootView end up as
 * the same CardView instance.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScLayoutPayAtCashRegisterPaymentMethodCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView checkmark;

  @NonNull
  public final FrameLayout containerFrameLayout;

  @NonNull
  public final CardView pacCard;

  @NonNull
  public final ImageView primaryCheckmarkFrameImage;

  @NonNull
  public final AppCompatTextView titleTextView;

  private ScLayoutPayAtCashRegisterPaymentMethodCardBinding(@NonNull CardView rootView,
      @NonNull ImageView checkmark, @NonNull FrameLayout containerFrameLayout,
      @NonNull CardView pacCard, @NonNull ImageView primaryCheckmarkFrameImage,
      @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.checkmark = checkmark;
    this.containerFrameLayout = containerFrameLayout;
    this.pacCard = pacCard;
    this.primaryCheckmarkFrameImage = primaryCheckmarkFrameImage;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutPayAtCashRegisterPaymentMethodCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    // This overload has no parent, so the root's XML layout params are not resolved against a
    // container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutPayAtCashRegisterPaymentMethodCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. When attachToParent is true, addView attaches the root afterwards,
    // so bind works on the card root either way.
    View root = inflater.inflate(R.layout.sc_layout_pay_at_cash_register_payment_method_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutPayAtCashRegisterPaymentMethodCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // The four child lookups fail fast in this order: checkmark, containerFrameLayout,
    // primaryCheckmarkFrameImage, titleTextView. If the first two are both missing, only checkmark
    // is reported.
    missingId: {
      id = R.id.checkmark;
      ImageView checkmark = ViewBindings.findChildViewById(rootView, id);
      if (checkmark == null) {
        break missingId;
      }

      id = R.id.containerFrameLayout;
      FrameLayout containerFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerFrameLayout == null) {
        break missingId;
      }

      // The root is itself the card, so it is cast rather than searched for. If the root is not a
      // CardView, ClassCastException is thrown here, before the last two lookups run.
      CardView pacCard = (CardView) rootView;

      id = R.id.primaryCheckmarkFrameImage;
      ImageView primaryCheckmarkFrameImage = ViewBindings.findChildViewById(rootView, id);
      if (primaryCheckmarkFrameImage == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new ScLayoutPayAtCashRegisterPaymentMethodCardBinding((CardView) rootView, checkmark,
          containerFrameLayout, pacCard, primaryCheckmarkFrameImage, titleTextView);
    }
    // id holds the value set just before the failed lookup. The message therefore names exactly
    // one view, the earliest missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
