/*
 * Gives typed access to the views of the payment-success layout, which is inflated straight into a
 * caller's parent instead of into a root of its own. inflate adds the layout's views to that
 * parent and then passes the parent to bind, so the parent becomes the binding's root. bind looks
 * up nine required views in a fixed order and wraps the card sub-layout in its own nested binding.
 * If a view is missing, bind throws a NullPointerException naming the first ID it could not find.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.lorrilix.core.user.feedback.UserFeedbackView;

import nl.dionsegijn.konfetti.KonfettiView;

public final class ScLayoutPaymentSuccessViewBinding implements ViewBinding {
  /**
   * This is the view given to bind; after inflate it is the caller's parent container, so getRoot
   * returns that container.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout insetContent;

  @NonNull
  public final View lpsvBackground;

  @NonNull
  public final LinearLayout lpsvCardAndDoneButtonContainer;

  @NonNull
  public final FrameLayout lpsvContentContainer;

  @NonNull
  public final AppCompatButton lpsvDoneButton;

  @NonNull
  public final KonfettiView lpsvKonfettiView;

  @NonNull
  public final AppCompatImageView lpsvPaymentSuccessBadge;

  /**
   * Holds a nested binding rather than a view: bind finds the card's root by ID and passes it to
   * the card binding's own bind.
   */
  @NonNull
  public final ScLayoutPaymentSuccessCardBinding lpsvPaymentSuccessCard;

  @NonNull
  public final UserFeedbackView lpsvRateView;

  private ScLayoutPaymentSuccessViewBinding(@NonNull View rootView,
      @NonNull FrameLayout insetContent, @NonNull View lpsvBackground,
      @NonNull LinearLayout lpsvCardAndDoneButtonContainer,
      @NonNull FrameLayout lpsvContentContainer, @NonNull AppCompatButton lpsvDoneButton,
      @NonNull KonfettiView lpsvKonfettiView, @NonNull AppCompatImageView lpsvPaymentSuccessBadge,
      @NonNull ScLayoutPaymentSuccessCardBinding lpsvPaymentSuccessCard,
      @NonNull UserFeedbackView lpsvRateView) {
    this.rootView = rootView;
    this.insetContent = insetContent;
    this.lpsvBackground = lpsvBackground;
    this.lpsvCardAndDoneButtonContainer = lpsvCardAndDoneButtonContainer;
    this.lpsvContentContainer = lpsvContentContainer;
    this.lpsvDoneButton = lpsvDoneButton;
    this.lpsvKonfettiView = lpsvKonfettiView;
    this.lpsvPaymentSuccessBadge = lpsvPaymentSuccessBadge;
    this.lpsvPaymentSuccessCard = lpsvPaymentSuccessCard;
    this.lpsvRateView = lpsvRateView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutPaymentSuccessViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // The layout's views go into parent and parent is what bind searches, so a null parent is
    // rejected up front with a message naming the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.sc_layout_payment_success_view, parent);
    return bind(parent);
  }

  @NonNull
  public static ScLayoutPaymentSuccessViewBinding bind(@NonNull View rootView) {
    // Keeps the ID being looked up, so that after a failed lookup the code below the block can
    // report exactly that ID.
    int id;
    // A lookup that returns null breaks out of this block and skips the constructor. Because the
    // checks run in this order, only the first missing view is named when several are absent.
    missingId: {
      id = R.id.insetContent;
      // The result is cast to the declared type, so a view with this ID but of another class fails
      // with ClassCastException, not with the missing-ID error.
      FrameLayout insetContent = ViewBindings.findChildViewById(rootView, id);
      if (insetContent == null) {
        break missingId;
      }

      id = R.id.lpsv_background;
      View lpsvBackground = ViewBindings.findChildViewById(rootView, id);
      if (lpsvBackground == null) {
        break missingId;
      }

      id = R.id.lpsv_card_and_done_button_container;
      LinearLayout lpsvCardAndDoneButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (lpsvCardAndDoneButtonContainer == null) {
        break missingId;
      }

      id = R.id.lpsv_content_container;
      FrameLayout lpsvContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (lpsvContentContainer == null) {
        break missingId;
      }

      id = R.id.lpsv_done_button;
      AppCompatButton lpsvDoneButton = ViewBindings.findChildViewById(rootView, id);
      if (lpsvDoneButton == null) {
        break missingId;
      }

      id = R.id.lpsv_konfetti_view;
      KonfettiView lpsvKonfettiView = ViewBindings.findChildViewById(rootView, id);
      if (lpsvKonfettiView == null) {
        break missingId;
      }

      id = R.id.lpsv_payment_success_badge;
      AppCompatImageView lpsvPaymentSuccessBadge = ViewBindings.findChildViewById(rootView, id);
      if (lpsvPaymentSuccessBadge == null) {
        break missingId;
      }

      id = R.id.lpsv_payment_success_card;
      View lpsvPaymentSuccessCard = ViewBindings.findChildViewById(rootView, id);
      if (lpsvPaymentSuccessCard == null) {
        break missingId;
      }
      // This runs before the rate view is checked, so anything the nested bind throws comes out
      // even when the rate view is also missing.
      ScLayoutPaymentSuccessCardBinding binding_lpsvPaymentSuccessCard = ScLayoutPaymentSuccessCardBinding.bind(lpsvPaymentSuccessCard);

      id = R.id.lpsv_rate_view;
      UserFeedbackView lpsvRateView = ViewBindings.findChildViewById(rootView, id);
      if (lpsvRateView == null) {
        break missingId;
      }

      return new ScLayoutPaymentSuccessViewBinding(rootView, insetContent, lpsvBackground,
          lpsvCardAndDoneButtonContainer, lpsvContentContainer, lpsvDoneButton, lpsvKonfettiView,
          lpsvPaymentSuccessBadge, binding_lpsvPaymentSuccessCard, lpsvRateView);
    }
    // Reached only by a break, with id still holding the failed ID; its full resource name goes
    // into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
