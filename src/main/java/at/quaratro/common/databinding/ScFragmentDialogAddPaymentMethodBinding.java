/*
 * Binds the sc_fragment_dialog_add_payment_method layout to typed fields. Its FrameLayout root
 * contains a close image, a divider, a payment processing view and a title text. The inflate
 * methods build the tree and pass the root to bind. bind finds the four children in a fixed order
 * and constructs the binding only after all of them are found. A missing child stops the process
 * with a NullPointerException naming that child.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.lorrilix.core.payment.processing.ProcessingPaymentView;

public final class ScFragmentDialogAddPaymentMethodBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView fdapmCloseImg;

  /**
   * Held as a plain View; bind checks only that a view with this id exists, not its class.
   */
  @NonNull
  public final View fdapmDividerView;

  @NonNull
  public final ProcessingPaymentView fdapmProcessingView;

  @NonNull
  public final AppCompatTextView fdapmTitleTxt;

  private ScFragmentDialogAddPaymentMethodBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView fdapmCloseImg, @NonNull View fdapmDividerView,
      @NonNull ProcessingPaymentView fdapmProcessingView,
      @NonNull AppCompatTextView fdapmTitleTxt) {
    this.rootView = rootView;
    this.fdapmCloseImg = fdapmCloseImg;
    this.fdapmDividerView = fdapmDividerView;
    this.fdapmProcessingView = fdapmProcessingView;
    this.fdapmTitleTxt = fdapmTitleTxt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScFragmentDialogAddPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attach, so the caller must place the returned
    // root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScFragmentDialogAddPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout parameters come from it; attach is forced to false, and
    // addView below attaches the root when requested, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.sc_fragment_dialog_add_payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScFragmentDialogAddPaymentMethodBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The close image is checked first and the title last, which fixes which id is reported when
      // more than one view is missing.
      id = R.id.fdapmCloseImg;
      AppCompatImageView fdapmCloseImg = ViewBindings.findChildViewById(rootView, id);
      if (fdapmCloseImg == null) {
        break missingId;
      }

      id = R.id.fdapmDividerView;
      View fdapmDividerView = ViewBindings.findChildViewById(rootView, id);
      if (fdapmDividerView == null) {
        break missingId;
      }

      id = R.id.fdapmProcessingView;
      ProcessingPaymentView fdapmProcessingView = ViewBindings.findChildViewById(rootView, id);
      if (fdapmProcessingView == null) {
        break missingId;
      }

      id = R.id.fdapmTitleTxt;
      AppCompatTextView fdapmTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (fdapmTitleTxt == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all lookups succeed, so a missing child is reported
      // in preference to a wrong root type.
      return new ScFragmentDialogAddPaymentMethodBinding((FrameLayout) rootView, fdapmCloseImg,
          fdapmDividerView, fdapmProcessingView, fdapmTitleTxt);
    }
    // If only fdapmProcessingView is absent, the break leaves id equal to
    // R.id.fdapmProcessingView, and its resource name becomes part of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
