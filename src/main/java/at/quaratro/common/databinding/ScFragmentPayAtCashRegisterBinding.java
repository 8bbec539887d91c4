/*
 * Binds the pay-at-cash-register layout: back and price-warning image buttons, a code display, an
 * animation view, three text views and an inner ConstraintLayout under a ConstraintLayout root.
 * inflate builds the tree from sc_fragment_pay_at_cash_register, attaches it to parent only on
 * request, and passes it to bind. bind finds all eight children by id before building the holder.
 * The first absent id stops it with a NullPointerException carrying that id's resource name.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.airbnb.lottie.LottieAnimationView;
import com.lorrilix.core.views.CodeDisplayView;

public final class ScFragmentPayAtCashRegisterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final AppCompatTextView explanationLabel;

  @NonNull
  public final ConstraintLayout frpPayAtCashRegisterLyt;

  @NonNull
  public final CodeDisplayView pacCodeDisplayView;

  @NonNull
  public final LottieAnimationView payAtCashRegisterAnimationView;

  @NonNull
  public final AppCompatTextView paymentInfoTextView;

  @NonNull
  public final AppCompatImageButton priceWarningInfoButton;

  @NonNull
  public final AppCompatTextView titleTextView;

  private ScFragmentPayAtCashRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton backButton, @NonNull AppCompatTextView explanationLabel,
      @NonNull ConstraintLayout frpPayAtCashRegisterLyt,
      @NonNull CodeDisplayView pacCodeDisplayView,
      @NonNull LottieAnimationView payAtCashRegisterAnimationView,
      @NonNull AppCompatTextView paymentInfoTextView,
      @NonNull AppCompatImageButton priceWarningInfoButton,
      @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.explanationLabel = explanationLabel;
    this.frpPayAtCashRegisterLyt = frpPayAtCashRegisterLyt;
    this.pacCodeDisplayView = pacCodeDisplayView;
    this.payAtCashRegisterAnimationView = payAtCashRegisterAnimationView;
    this.paymentInfoTextView = paymentInfoTextView;
    this.priceWarningInfoButton = priceWarningInfoButton;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScFragmentPayAtCashRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScFragmentPayAtCashRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is this layout's root. The parent, if any, only
    // supplies layout params until the addView below.
    View root = inflater.inflate(R.layout.sc_fragment_pay_at_cash_register, parent, false);
    // A true attachToParent with a null parent throws at this addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScFragmentPayAtCashRegisterBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id set for the error message.
    int id;
    // The ids are checked in field order from backButton to titleTextView. When several are
    // missing, only the first in that order is named.
    missingId: {
      id = R.id.backButton;
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.explanationLabel;
      AppCompatTextView explanationLabel = ViewBindings.findChildViewById(rootView, id);
      if (explanationLabel == null) {
        break missingId;
      }

      id = R.id.frpPayAtCashRegisterLyt;
      ConstraintLayout frpPayAtCashRegisterLyt = ViewBindings.findChildViewById(rootView, id);
      if (frpPayAtCashRegisterLyt == null) {
        break missingId;
      }

      id = R.id.pacCodeDisplayView;
      CodeDisplayView pacCodeDisplayView = ViewBindings.findChildViewById(rootView, id);
      if (pacCodeDisplayView == null) {
        break missingId;
      }

      id = R.id.payAtCashRegisterAnimationView;
      LottieAnimationView payAtCashRegisterAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (payAtCashRegisterAnimationView == null) {
        break missingId;
      }

      id = R.id.paymentInfoTextView;
      AppCompatTextView paymentInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (paymentInfoTextView == null) {
        break missingId;
      }

      id = R.id.priceWarningInfoButton;
      AppCompatImageButton priceWarningInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (priceWarningInfoButton == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Every argument here passed a null check, so the NonNull fields hold for each instance that
      // bind returns.
      return new ScFragmentPayAtCashRegisterBinding((ConstraintLayout) rootView, backButton,
          explanationLabel, frpPayAtCashRegisterLyt, pacCodeDisplayView,
          payAtCashRegisterAnimationView, paymentInfoTextView, priceWarningInfoButton,
          titleTextView);
    }
    // getResourceName converts the failing id into package:id/entry form, for example
    // package:id/pacCodeDisplayView. The message then names the exact layout entry to restore.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
