/*
 * Binds the sc_fragment_age_verification layout to typed fields. The root is a LinearLayout that
 * holds a code display, a close image, two text views, two animation views and a frame container.
 * Either inflate method builds the tree and passes its root to bind. bind checks for the seven
 * child views in a fixed order and creates the instance only when all of them are present. The
 * first missing view stops the checks and is named in a NullPointerException.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.airbnb.lottie.LottieAnimationView;
import com.lorrilix.core.views.CodeDisplayView;

public final class ScFragmentAgeVerificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same LinearLayout as rootView: bind casts the root rather than searching for a child, so this
   * field can never be the missing view.
   */
  @NonNull
  public final LinearLayout ageVerificationParent;

  @NonNull
  public final CodeDisplayView codeDisplayView;

  @NonNull
  public final AppCompatImageView lavCloseButton;

  @NonNull
  public final AppCompatTextView lavInitialText;

  @NonNull
  public final LottieAnimationView lavLoopingAnimation;

  @NonNull
  public final LottieAnimationView lavOneTimeAnimation;

  @NonNull
  public final AppCompatTextView lavStateText;

  @NonNull
  public final FrameLayout nextPaymentActionButtonContainer;

  private ScFragmentAgeVerificationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout ageVerificationParent, @NonNull CodeDisplayView codeDisplayView,
      @NonNull AppCompatImageView lavCloseButton, @NonNull AppCompatTextView lavInitialText,
      @NonNull LottieAnimationView lavLoopingAnimation,
      @NonNull LottieAnimationView lavOneTimeAnimation, @NonNull AppCompatTextView lavStateText,
      @NonNull FrameLayout nextPaymentActionButtonContainer) {
    this.rootView = rootView;
    this.ageVerificationParent = ageVerificationParent;
    this.codeDisplayView = codeDisplayView;
    this.lavCloseButton = lavCloseButton;
    this.lavInitialText = lavInitialText;
    this.lavLoopingAnimation = lavLoopingAnimation;
    this.lavOneTimeAnimation = lavOneTimeAnimation;
    this.lavStateText = lavStateText;
    this.nextPaymentActionButtonContainer = nextPaymentActionButtonContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScFragmentAgeVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root gets no layout parameters from a
    // container and must be added to the hierarchy by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScFragmentAgeVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout parameters here; the root is added to
    // the parent only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.sc_fragment_age_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScFragmentAgeVerificationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException even when every child exists, and the missing-view message is never
      // reached.
      LinearLayout ageVerificationParent = (LinearLayout) rootView;
      // Each step writes its id into id before searching. If lavStateText is the first view
      // missing, the break leaves id equal to R.id.lavStateText, and that name reaches the
      // exception. If several views are missing, only the one that comes earliest in this order is
      // reported.
      id = R.id.codeDisplayView;
      CodeDisplayView codeDisplayView = ViewBindings.findChildViewById(rootView, id);
      if (codeDisplayView == null) {
        break missingId;
      }

      id = R.id.lavCloseButton;
      AppCompatImageView lavCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (lavCloseButton == null) {
        break missingId;
      }

      id = R.id.lavInitialText;
      AppCompatTextView lavInitialText = ViewBindings.findChildViewById(rootView, id);
      if (lavInitialText == null) {
        break missingId;
      }

      id = R.id.lavLoopingAnimation;
      LottieAnimationView lavLoopingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (lavLoopingAnimation == null) {
        break missingId;
      }

      id = R.id.lavOneTimeAnimation;
      LottieAnimationView lavOneTimeAnimation = ViewBindings.findChildViewById(rootView, id);
      if (lavOneTimeAnimation == null) {
        break missingId;
      }

      id = R.id.lavStateText;
      AppCompatTextView lavStateText = ViewBindings.findChildViewById(rootView, id);
      if (lavStateText == null) {
        break missingId;
      }

      id = R.id.nextPaymentActionButtonContainer;
      FrameLayout nextPaymentActionButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (nextPaymentActionButtonContainer == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as ageVerificationParent, so getRoot()
      // and the public field return the same view.
      return new ScFragmentAgeVerificationBinding((LinearLayout) rootView, ageVerificationParent,
          codeDisplayView, lavCloseButton, lavInitialText, lavLoopingAnimation,
          lavOneTimeAnimation, lavStateText, nextPaymentActionButtonContainer);
    }
    // Reached only through a break, so id always names the view whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
