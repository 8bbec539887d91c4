/*
 * Binds the sc_fragment_employee_interaction_success layout: a Lottie animation, a close image,
 * title and description texts, and a FrameLayout container. inflate creates the tree, optionally
 * attaches it to a parent, and passes the root to bind. bind resolves five ids in order and either
 * builds the binding or throws on the first one that is missing.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.airbnb.lottie.LottieAnimationView;

public final class ScFragmentEmployeeInteractionSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final AppCompatTextView description;

  /**
   * This class never adds children to this container, so anything shown in it comes from the
   * layout or from callers.
   */
  @NonNull
  public final FrameLayout nextPaymentActionButtonContainer;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Private, so each instance comes from bind with all five views already found.
   */
  private ScFragmentEmployeeInteractionSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull ImageView close,
      @NonNull AppCompatTextView description,
      @NonNull FrameLayout nextPaymentActionButtonContainer, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.close = close;
    this.description = description;
    this.nextPaymentActionButtonContainer = nextPaymentActionButtonContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScFragmentEmployeeInteractionSuccessBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach; the caller is responsible for adding getRoot() to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScFragmentEmployeeInteractionSuccessBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so that the value passed to bind is the inflated view; parent
    // must be non-null when attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.sc_fragment_employee_interaction_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScFragmentEmployeeInteractionSuccessBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before every lookup so that, after a break, the error path can name the view
    // that was not found.
    missingId: {
      id = R.id.animationView;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.description;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.nextPaymentActionButtonContainer;
      FrameLayout nextPaymentActionButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (nextPaymentActionButtonContainer == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Only reached once all five lookups succeed; the root must be a ConstraintLayout for the
      // cast to pass.
      return new ScFragmentEmployeeInteractionSuccessBinding((ConstraintLayout) rootView,
          animationView, close, description, nextPaymentActionButtonContainer, title);
    }
    // The name comes from rootView's resources, so the message shows the full resource name of the
    // first missing id instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
