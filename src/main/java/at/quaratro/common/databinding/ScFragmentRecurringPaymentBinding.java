/*
 * Binds the recurring payment layout: a ConstraintLayout root with nine required descendants,
 * namely an AppCompatImageButton, four ConstraintLayout sections, a LinearLayout, two
 * AppCompatTextViews and a NextPaymentActionButton. inflate builds the tree from the layout
 * resource, attaches it if asked and hands it to bind. bind resolves every child or throws for the
 * first absent one. After construction the fields are final and all point into that one view tree.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.lorrilix.core.payment.NextPaymentActionButton;

public final class ScFragmentRecurringPaymentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton frpCloseImg;

  /**
   * frpContentLyt, frpHeaderLyt, frpInitPaymentContentLyt and paymentMethodsFooterLayout share the
   * ConstraintLayout type, so only their ids tell them apart; bind cannot detect two of these ids
   * being swapped in the layout.
   */
  @NonNull
  public final ConstraintLayout frpContentLyt;

  @NonNull
  public final ConstraintLayout frpHeaderLyt;

  @NonNull
  public final ConstraintLayout frpInitPaymentContentLyt;

  @NonNull
  public final LinearLayout frpOptionsLyt;

  @NonNull
  public final AppCompatTextView frpTitleTxt;

  @NonNull
  public final AppCompatTextView frpTotalLabelTxt;

  @NonNull
  public final NextPaymentActionButton nextPaymentActionButton;

  @NonNull
  public final ConstraintLayout paymentMethodsFooterLayout;

  /**
   * Private; bind is the only caller and passes each view only after a non-null check.
   */
  private ScFragmentRecurringPaymentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton frpCloseImg, @NonNull ConstraintLayout frpContentLyt,
      @NonNull ConstraintLayout frpHeaderLyt,
      @NonNull ConstraintLayout frpInitPaymentContentLyt, @NonNull LinearLayout frpOptionsLyt,
      @NonNull AppCompatTextView frpTitleTxt, @NonNull AppCompatTextView frpTotalLabelTxt,
      @NonNull NextPaymentActionButton nextPaymentActionButton,
      @NonNull ConstraintLayout paymentMethodsFooterLayout) {
    this.rootView = rootView;
    this.frpCloseImg = frpCloseImg;
    this.frpContentLyt = frpContentLyt;
    this.frpHeaderLyt = frpHeaderLyt;
    this.frpInitPaymentContentLyt = frpInitPaymentContentLyt;
    this.frpOptionsLyt = frpOptionsLyt;
    this.frpTitleTxt = frpTitleTxt;
    this.frpTotalLabelTxt = frpTotalLabelTxt;
    this.nextPaymentActionButton = nextPaymentActionButton;
    this.paymentMethodsFooterLayout = paymentMethodsFooterLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScFragmentRecurringPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater has nothing to build layout parameters against, so the
    // root's layout_ attributes are dropped; use the three-argument overload when the future
    // parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScFragmentRecurringPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout parameters only; attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.sc_fragment_recurring_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScFragmentRecurringPaymentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it searches. Example: if frpOptionsLyt is absent, the four
    // earlier lookups succeed, the fifth breaks with id holding the frpOptionsLyt resource, and
    // the exception names it; frpTitleTxt and the later views are not searched.
    missingId: {
      id = R.id.frpCloseImg;
      AppCompatImageButton frpCloseImg = ViewBindings.findChildViewById(rootView, id);
      if (frpCloseImg == null) {
        break missingId;
      }

      id = R.id.frpContentLyt;
      ConstraintLayout frpContentLyt = ViewBindings.findChildViewById(rootView, id);
      if (frpContentLyt == null) {
        break missingId;
      }

      id = R.id.frpHeaderLyt;
      ConstraintLayout frpHeaderLyt = ViewBindings.findChildViewById(rootView, id);
      if (frpHeaderLyt == null) {
        break missingId;
      }

      id = R.id.frpInitPaymentContentLyt;
      ConstraintLayout frpInitPaymentContentLyt = ViewBindings.findChildViewById(rootView, id);
      if (frpInitPaymentContentLyt == null) {
        break missingId;
      }

      id = R.id.frpOptionsLyt;
      LinearLayout frpOptionsLyt = ViewBindings.findChildViewById(rootView, id);
      if (frpOptionsLyt == null) {
        break missingId;
      }

      id = R.id.frpTitleTxt;
      AppCompatTextView frpTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (frpTitleTxt == null) {
        break missingId;
      }

      id = R.id.frpTotalLabelTxt;
      AppCompatTextView frpTotalLabelTxt = ViewBindings.findChildViewById(rootView, id);
      if (frpTotalLabelTxt == null) {
        break missingId;
      }

      id = R.id.nextPaymentActionButton;
      // The generic result is cast to NextPaymentActionButton; a view with this id that is not one
      // throws ClassCastException.
      NextPaymentActionButton nextPaymentActionButton = ViewBindings.findChildViewById(rootView, id);
      if (nextPaymentActionButton == null) {
        break missingId;
      }

      id = R.id.paymentMethodsFooterLayout;
      ConstraintLayout paymentMethodsFooterLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsFooterLayout == null) {
        break missingId;
      }

      // Reached only when all nine lookups found their views; the root cast needs a
      // ConstraintLayout root.
      return new ScFragmentRecurringPaymentBinding((ConstraintLayout) rootView, frpCloseImg,
          frpContentLyt, frpHeaderLyt, frpInitPaymentContentLyt, frpOptionsLyt, frpTitleTxt,
          frpTotalLabelTxt, nextPaymentActionButton, paymentMethodsFooterLayout);
    }
    // getResourceName turns the failed id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
