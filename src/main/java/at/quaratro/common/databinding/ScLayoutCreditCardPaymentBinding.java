/*
 * Binds the thirteen views of the credit card payment layout to typed public fields: the card
 * number, CVV, expiry and holder name inputs, the card type image, the info area, the pay button,
 * the loading bar and the test card text. inflate adds the layout's views straight into a parent
 * supplied by the caller and passes that parent to bind. bind looks up each view by id in a fixed
 * order and builds the instance through the private constructor. If any view is missing, bind
 * stops at the first absent id and throws a NullPointerException naming it, so no partly filled
 * binding is ever returned.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lorrilix.core.views.InfoMessageLayout;

public final class ScLayoutCreditCardPaymentBinding implements ViewBinding {
  /**
   * The view that was passed to bind; for instances made by inflate this is the caller's parent,
   * not a view this binding created.
   */
  @NonNull
  private final View rootView;

  /**
   * Each entry field comes as a pair: the Edt field is the TextInputEditText that holds the typed
   * text, and the matching Lyt field is the TextInputLayout around it, where Material text fields
   * show their hint and error text.
   */
  @NonNull
  public final TextInputEditText lccpCardNumberEdt;

  @NonNull
  public final TextInputLayout lccpCardNumberLyt;

  @NonNull
  public final AppCompatImageView lccpCardTypeImg;

  @NonNull
  public final TextInputEditText lccpCvvEdt;

  @NonNull
  public final TextInputLayout lccpCvvLyt;

  @NonNull
  public final TextInputEditText lccpExpirationDateEdt;

  @NonNull
  public final TextInputLayout lccpExpirationDateLyt;

  @NonNull
  public final TextInputEditText lccpHolderNameEdt;

  @NonNull
  public final TextInputLayout lccpHolderNameLyt;

  @NonNull
  public final InfoMessageLayout lccpInfoLyt;

  @NonNull
  public final AppCompatButton lccpPayBtn;

  @NonNull
  public final ProgressBar lccpPayLoadingPb;

  @NonNull
  public final AppCompatTextView lccpTestCardTxt;

  /**
   * Private, so instances come only from bind, which passes in every view only after it has been
   * found.
   */
  private ScLayoutCreditCardPaymentBinding(@NonNull View rootView,
      @NonNull TextInputEditText lccpCardNumberEdt, @NonNull TextInputLayout lccpCardNumberLyt,
      @NonNull AppCompatImageView lccpCardTypeImg, @NonNull TextInputEditText lccpCvvEdt,
      @NonNull TextInputLayout lccpCvvLyt, @NonNull TextInputEditText lccpExpirationDateEdt,
      @NonNull TextInputLayout lccpExpirationDateLyt, @NonNull TextInputEditText lccpHolderNameEdt,
      @NonNull TextInputLayout lccpHolderNameLyt, @NonNull InfoMessageLayout lccpInfoLyt,
      @NonNull AppCompatButton lccpPayBtn, @NonNull ProgressBar lccpPayLoadingPb,
      @NonNull AppCompatTextView lccpTestCardTxt) {
    this.rootView = rootView;
    this.lccpCardNumberEdt = lccpCardNumberEdt;
    this.lccpCardNumberLyt = lccpCardNumberLyt;
    this.lccpCardTypeImg = lccpCardTypeImg;
    this.lccpCvvEdt = lccpCvvEdt;
    this.lccpCvvLyt = lccpCvvLyt;
    this.lccpExpirationDateEdt = lccpExpirationDateEdt;
    this.lccpExpirationDateLyt = lccpExpirationDateLyt;
    this.lccpHolderNameEdt = lccpHolderNameEdt;
    this.lccpHolderNameLyt = lccpHolderNameLyt;
    this.lccpInfoLyt = lccpInfoLyt;
    this.lccpPayBtn = lccpPayBtn;
    this.lccpPayLoadingPb = lccpPayLoadingPb;
    this.lccpTestCardTxt = lccpTestCardTxt;
  }

  /**
   * After inflate this is the parent that was passed in, so the root is a container the caller
   * already owned.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no form that leaves the views detached: they are always added directly into parent,
   * and parent becomes the binding's root.
   */
  @NonNull
  public static ScLayoutCreditCardPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation does not stop a null coming from Java callers; this check fails with the name
    // "parent" before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, LayoutInflater.inflate(int, ViewGroup) attaches the inflated views
    // to parent and returns parent, so the return value is not needed.
    inflater.inflate(R.layout.sc_layout_credit_card_payment, parent);
    // Binding parent lets the lookups find the views that were just added beneath it.
    return bind(parent);
  }

  /**
   * Each lookup searches the views below rootView and yields null when no view there has the id.
   */
  @NonNull
  @SuppressWarnings("ResourceType")
  public static ScLayoutCreditCardPaymentBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the one view that was not
    // found.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the return and landing on the
    // throw below; the method returns only when all thirteen views are found.
    missingId: {
      id = R.id.lccp_card_number_edt;
      TextInputEditText lccpCardNumberEdt = ViewBindings.findChildViewById(rootView, id);
      if (lccpCardNumberEdt == null) {
        break missingId;
      }

      id = R.id.lccp_card_number_lyt;
      TextInputLayout lccpCardNumberLyt = ViewBindings.findChildViewById(rootView, id);
      if (lccpCardNumberLyt == null) {
        break missingId;
      }

      id = R.id.lccp_card_type_img;
      AppCompatImageView lccpCardTypeImg = ViewBindings.findChildViewById(rootView, id);
      if (lccpCardTypeImg == null) {
        break missingId;
      }

      id = R.id.lccp_cvv_edt;
      TextInputEditText lccpCvvEdt = ViewBindings.findChildViewById(rootView, id);
      if (lccpCvvEdt == null) {
        break missingId;
      }

      id = R.id.lccp_cvv_lyt;
      TextInputLayout lccpCvvLyt = ViewBindings.findChildViewById(rootView, id);
      if (lccpCvvLyt == null) {
        break missingId;
      }

      id = R.id.lccp_expiration_date_edt;
      TextInputEditText lccpExpirationDateEdt = ViewBindings.findChildViewById(rootView, id);
      if (lccpExpirationDateEdt == null) {
        break missingId;
      }

      id = R.id.lccp_expiration_date_lyt;
      TextInputLayout lccpExpirationDateLyt = ViewBindings.findChildViewById(rootView, id);
      if (lccpExpirationDateLyt == null) {
        break missingId;
      }

      id = R.id.lccp_holder_name_edt;
      TextInputEditText lccpHolderNameEdt = ViewBindings.findChildViewById(rootView, id);
      if (lccpHolderNameEdt == null) {
        break missingId;
      }

      id = R.id.lccp_holder_name_lyt;
      TextInputLayout lccpHolderNameLyt = ViewBindings.findChildViewById(rootView, id);
      if (lccpHolderNameLyt == null) {
        break missingId;
      }

      id = R.id.lccp_info_lyt;
      InfoMessageLayout lccpInfoLyt = ViewBindings.findChildViewById(rootView, id);
      if (lccpInfoLyt == null) {
        break missingId;
      }

      id = R.id.lccp_pay_btn;
      AppCompatButton lccpPayBtn = ViewBindings.findChildViewById(rootView, id);
      if (lccpPayBtn == null) {
        break missingId;
      }

      id = R.id.lccp_pay_loading_pb;
      ProgressBar lccpPayLoadingPb = ViewBindings.findChildViewById(rootView, id);
      if (lccpPayLoadingPb == null) {
        break missingId;
      }

      id = R.id.lccp_test_card_txt;
      AppCompatTextView lccpTestCardTxt = ViewBindings.findChildViewById(rootView, id);
      if (lccpTestCardTxt == null) {
        break missingId;
      }

      // Reached only when every local is non-null, so every public field of the result is set.
      return new ScLayoutCreditCardPaymentBinding(rootView, lccpCardNumberEdt, lccpCardNumberLyt,
          lccpCardTypeImg, lccpCvvEdt, lccpCvvLyt, lccpExpirationDateEdt, lccpExpirationDateLyt,
          lccpHolderNameEdt, lccpHolderNameLyt, lccpInfoLyt, lccpPayBtn, lccpPayLoadingPb,
          lccpTestCardTxt);
    }
    // Turns the numeric id into its full name of the form package:id/entry. For example, if the
    // CVV input is absent, the three card number and card type lookups pass, id becomes
    // R.id.lccp_cvv_edt, and the message ends in id/lccp_cvv_edt. The remaining views are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
