/*
 * Binds the exit-gate checkout layout: an animation view, a code display, a rate-limited button, a
 * nested ConstraintLayout and four text views. inflate builds the tree from
 * sc_fragment_exit_gate_checkout without attaching it, optionally adds it to parent, then calls
 * bind. bind resolves all eight children by id before building the holder, so an instance never
 * has a null field. A missing child stops the chain and raises a NullPointerException whose
 * message carries the resource name of the first absent id.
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

import com.airbnb.lottie.LottieAnimationView;
import com.lorrilix.core.views.CodeDisplayView;
import com.lorrilix.util.view.RateLimitedButton;

public final class ScFragmentExitGateCheckoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView aegvAnimationView;

  @NonNull
  public final CodeDisplayView codeDisplayView;

  @NonNull
  public final RateLimitedButton completeCheckoutButton;

  @NonNull
  public final ConstraintLayout completeCheckoutLayout;

  @NonNull
  public final AppCompatTextView completeCheckoutMessageTextView;

  @NonNull
  public final AppCompatTextView completeCheckoutTitleTextView;

  @NonNull
  public final AppCompatTextView message;

  @NonNull
  public final AppCompatTextView title;

  private ScFragmentExitGateCheckoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView aegvAnimationView, @NonNull CodeDisplayView codeDisplayView,
      @NonNull RateLimitedButton completeCheckoutButton,
      @NonNull ConstraintLayout completeCheckoutLayout,
      @NonNull AppCompatTextView completeCheckoutMessageTextView,
      @NonNull AppCompatTextView completeCheckoutTitleTextView, @NonNull AppCompatTextView message,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.aegvAnimationView = aegvAnimationView;
    this.codeDisplayView = codeDisplayView;
    this.completeCheckoutButton = completeCheckoutButton;
    this.completeCheckoutLayout = completeCheckoutLayout;
    this.completeCheckoutMessageTextView = completeCheckoutMessageTextView;
    this.completeCheckoutTitleTextView = completeCheckoutTitleTextView;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScFragmentExitGateCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScFragmentExitGateCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view the layout root even when a parent is
    // supplied. The parent only contributes layout params here.
    View root = inflater.inflate(R.layout.sc_fragment_exit_gate_checkout, parent, false);
    // addView runs only on this branch, so a true flag with a null parent throws here, before bind
    // is reached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScFragmentExitGateCheckoutBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id set for the error message.
    int id;
    // The eight ids are checked in field order, starting with aegvAnimationView and ending with
    // title. The first null wins, so with both codeDisplayView and title absent, the message names
    // codeDisplayView.
    missingId: {
      id = R.id.aegvAnimationView;
      LottieAnimationView aegvAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (aegvAnimationView == null) {
        break missingId;
      }

      id = R.id.codeDisplayView;
      CodeDisplayView codeDisplayView = ViewBindings.findChildViewById(rootView, id);
      if (codeDisplayView == null) {
        break missingId;
      }

      id = R.id.completeCheckoutButton;
      RateLimitedButton completeCheckoutButton = ViewBindings.findChildViewById(rootView, id);
      if (completeCheckoutButton == null) {
        break missingId;
      }

      id = R.id.completeCheckoutLayout;
      ConstraintLayout completeCheckoutLayout = ViewBindings.findChildViewById(rootView, id);
      if (completeCheckoutLayout == null) {
        break missingId;
      }

      id = R.id.completeCheckoutMessageTextView;
      AppCompatTextView completeCheckoutMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (completeCheckoutMessageTextView == null) {
        break missingId;
      }

      id = R.id.completeCheckoutTitleTextView;
      AppCompatTextView completeCheckoutTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (completeCheckoutTitleTextView == null) {
        break missingId;
      }

      id = R.id.message;
      AppCompatTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Each argument has already passed its null check above, which is why the constructor's
      // NonNull fields hold for every instance.
      return new ScFragmentExitGateCheckoutBinding((ConstraintLayout) rootView, aegvAnimationView,
          codeDisplayView, completeCheckoutButton, completeCheckoutLayout,
          completeCheckoutMessageTextView, completeCheckoutTitleTextView, message, title);
    }
    // id still holds the value from the failed lookup. getResourceName turns it into
    // package:type/entry form, for example package:id/completeCheckoutButton, so the message
    // points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
