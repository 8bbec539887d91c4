/*
 * Binds the sc_fragment_dialog_pos_card_payment_tokenization layout. inflate builds it and passes
 * the root to bind, which looks up five child ids in order and stores the results.
 * paymentMethodView is not kept as a raw view: it is wrapped in its own
 * ScLayoutRecurringPaymentMethodItemBinding, so callers reach that item's contents through a
 * nested binding. A missing id makes bind throw a NullPointerException that names the first id not
 * found.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.lorrilix.core.views.StyleableLoadingButton;

public final class ScFragmentDialogPosCardPaymentTokenizationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StyleableLoadingButton buttonSkip;

  @NonNull
  public final StyleableLoadingButton buttonSubmit;

  @NonNull
  public final AppCompatTextView message;

  /**
   * Holds the binding built from the view with id paymentMethodView, not the view itself.
   */
  @NonNull
  public final ScLayoutRecurringPaymentMethodItemBinding paymentMethodView;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Only bind calls this, after every lookup and the nested bind have produced non-null values.
   */
  private ScFragmentDialogPosCardPaymentTokenizationBinding(@NonNull ConstraintLayout rootView,
      @NonNull StyleableLoadingButton buttonSkip, @NonNull StyleableLoadingButton buttonSubmit,
      @NonNull AppCompatTextView message,
      @NonNull ScLayoutRecurringPaymentMethodItemBinding paymentMethodView,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.buttonSkip = buttonSkip;
    this.buttonSubmit = buttonSubmit;
    this.message = message;
    this.paymentMethodView = paymentMethodView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScFragmentDialogPosCardPaymentTokenizationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScFragmentDialogPosCardPaymentTokenizationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams only. Attaching, when requested, is done by addView so that
    // bind gets the inflated root; parent must be non-null in that case.
    View root = inflater.inflate(R.layout.sc_fragment_dialog_pos_card_payment_tokenization, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScFragmentDialogPosCardPaymentTokenizationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup so that after a break it names the view that was not
    // found.
    missingId: {
      id = R.id.buttonSkip;
      StyleableLoadingButton buttonSkip = ViewBindings.findChildViewById(rootView, id);
      if (buttonSkip == null) {
        break missingId;
      }

      id = R.id.buttonSubmit;
      StyleableLoadingButton buttonSubmit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.message;
      AppCompatTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.paymentMethodView;
      // Looked up as a plain View because only its presence is checked here; its contents are
      // resolved by the nested bind on the next line.
      View paymentMethodView = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodView == null) {
        break missingId;
      }
      // The included item is bound between the paymentMethodView and title lookups, and this
      // nested object, not the raw view, is what the constructor receives.
      ScLayoutRecurringPaymentMethodItemBinding binding_paymentMethodView = ScLayoutRecurringPaymentMethodItemBinding.bind(paymentMethodView);

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ScFragmentDialogPosCardPaymentTokenizationBinding((ConstraintLayout) rootView, buttonSkip,
          buttonSubmit, message, binding_paymentMethodView, title);
    }
    // id is a local that the nested bind cannot change, so it still holds the id whose lookup in
    // this method returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
