/*
 * Binds sc_layout_receipt_details, whose views go straight into an existing parent instead of
 * under a root of their own. inflate adds the layout to parent and hands parent to bind. bind
 * looks up the twelve ids among that view's descendants in field order and stops at the first
 * missing one with a NullPointerException naming it. bind makes no cast, so it accepts any View as
 * root. The stored root is therefore the caller's parent, which may also hold views that have
 * nothing to do with this layout.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

/**
 * Holds the twelve views of sc_layout_receipt_details. The layout is inflated straight into a
 * parent, and the parent becomes the root returned by getRoot.
 */
public final class ScLayoutReceiptDetailsBinding implements ViewBinding {
  /**
   * Typed as View rather than a layout class because the root is whatever view the caller
   * supplied; getRoot returns it unchanged.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView lrdBarcodeImg;

  @NonNull
  public final FrameLayout lrdBarcodeInfoLyt;

  /**
   * Typed only as View, so any view class under this id is accepted.
   */
  @NonNull
  public final View lrdDivider;

  @NonNull
  public final AppCompatTextView lrdPaymentConfirmationTxt;

  /**
   * The date, site and type rows each have a label view and a value view as separate fields, and
   * bind requires both views of every pair.
   */
  @NonNull
  public final AppCompatTextView lrdPaymentDateLabelTxt;

  @NonNull
  public final AppCompatTextView lrdPaymentDateTxt;

  @NonNull
  public final AppCompatTextView lrdPaymentInfoTxt;

  @NonNull
  public final AppCompatTextView lrdPaymentSiteLabelTxt;

  @NonNull
  public final AppCompatTextView lrdPaymentSiteTxt;

  @NonNull
  public final AppCompatTextView lrdPaymentTypeLabelTxt;

  @NonNull
  public final AppCompatTextView lrdPaymentTypeTxt;

  @NonNull
  public final AppCompatTextView lrdReceiptStoredMessageTxt;

  /**
   * Private; the only caller is bind, which passes views it has already checked for null.
   */
  private ScLayoutReceiptDetailsBinding(@NonNull View rootView,
      @NonNull AppCompatImageView lrdBarcodeImg, @NonNull FrameLayout lrdBarcodeInfoLyt,
      @NonNull View lrdDivider, @NonNull AppCompatTextView lrdPaymentConfirmationTxt,
      @NonNull AppCompatTextView lrdPaymentDateLabelTxt,
      @NonNull AppCompatTextView lrdPaymentDateTxt, @NonNull AppCompatTextView lrdPaymentInfoTxt,
      @NonNull AppCompatTextView lrdPaymentSiteLabelTxt,
      @NonNull AppCompatTextView lrdPaymentSiteTxt,
      @NonNull AppCompatTextView lrdPaymentTypeLabelTxt,
      @NonNull AppCompatTextView lrdPaymentTypeTxt,
      @NonNull AppCompatTextView lrdReceiptStoredMessageTxt) {
    this.rootView = rootView;
    this.lrdBarcodeImg = lrdBarcodeImg;
    this.lrdBarcodeInfoLyt = lrdBarcodeInfoLyt;
    this.lrdDivider = lrdDivider;
    this.lrdPaymentConfirmationTxt = lrdPaymentConfirmationTxt;
    this.lrdPaymentDateLabelTxt = lrdPaymentDateLabelTxt;
    this.lrdPaymentDateTxt = lrdPaymentDateTxt;
    this.lrdPaymentInfoTxt = lrdPaymentInfoTxt;
    this.lrdPaymentSiteLabelTxt = lrdPaymentSiteLabelTxt;
    this.lrdPaymentSiteTxt = lrdPaymentSiteTxt;
    this.lrdPaymentTypeLabelTxt = lrdPaymentTypeLabelTxt;
    this.lrdPaymentTypeTxt = lrdPaymentTypeTxt;
    this.lrdReceiptStoredMessageTxt = lrdReceiptStoredMessageTxt;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * This class has no overload without a parent and no attachToParent flag, so the layout is
   * always added to the given parent.
   */
  @NonNull
  public static ScLayoutReceiptDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at run time, so a null parent is rejected explicitly.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The inflated views are attached to parent, so parent is both the search root for bind and
    // the returned root.
    inflater.inflate(R.layout.sc_layout_receipt_details, parent);
    // bind runs after the views are added. If parent already held a view with one of these ids,
    // findChildViewById may return that earlier view, because it searches children in order.
    return bind(parent);
  }

  @NonNull
  public static ScLayoutReceiptDetailsBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so the error after a break names the view that was not
    // found.
    missingId: {
      // Example: a layout missing only lrdPaymentSiteTxt passes the first eight lookups and breaks
      // with id set to R.id.lrdPaymentSiteTxt; nothing after it is looked up.
      id = R.id.lrdBarcodeImg;
      AppCompatImageView lrdBarcodeImg = ViewBindings.findChildViewById(rootView, id);
      if (lrdBarcodeImg == null) {
        break missingId;
      }

      id = R.id.lrdBarcodeInfoLyt;
      // findChildViewById returns a generic type, so a view of another class under this id throws
      // ClassCastException at this assignment, not at the null check.
      FrameLayout lrdBarcodeInfoLyt = ViewBindings.findChildViewById(rootView, id);
      if (lrdBarcodeInfoLyt == null) {
        break missingId;
      }

      id = R.id.lrdDivider;
      View lrdDivider = ViewBindings.findChildViewById(rootView, id);
      if (lrdDivider == null) {
        break missingId;
      }

      id = R.id.lrdPaymentConfirmationTxt;
      AppCompatTextView lrdPaymentConfirmationTxt = ViewBindings.findChildViewById(rootView, id);
      if (lrdPaymentConfirmationTxt == null) {
        break missingId;
      }

      id = R.id.lrdPaymentDateLabelTxt;
      AppCompatTextView lrdPaymentDateLabelTxt = ViewBindings.findChildViewById(rootView, id);
      if (lrdPaymentDateLabelTxt == null) {
        break missingId;
      }

      id = R.id.lrdPaymentDateTxt;
      AppCompatTextView lrdPaymentDateTxt = ViewBindings.findChildViewById(rootView, id);
      if (lrdPaymentDateTxt == null) {
        break missingId;
      }

      id = R.id.lrdPaymentInfoTxt;
      AppCompatTextView lrdPaymentInfoTxt = ViewBindings.findChildViewById(rootView, id);
      if (lrdPaymentInfoTxt == null) {
        break missingId;
      }

      id = R.id.lrdPaymentSiteLabelTxt;
      AppCompatTextView lrdPaymentSiteLabelTxt = ViewBindings.findChildViewById(rootView, id);
      if (lrdPaymentSiteLabelTxt == null) {
        break missingId;
      }

      id = R.id.lrdPaymentSiteTxt;
      AppCompatTextView lrdPaymentSiteTxt = ViewBindings.findChildViewById(rootView, id);
      if (lrdPaymentSiteTxt == null) {
        break missingId;
      }

      id = R.id.lrdPaymentTypeLabelTxt;
      AppCompatTextView lrdPaymentTypeLabelTxt = ViewBindings.findChildViewById(rootView, id);
      if (lrdPaymentTypeLabelTxt == null) {
        break missingId;
      }

      id = R.id.lrdPaymentTypeTxt;
      AppCompatTextView lrdPaymentTypeTxt = ViewBindings.findChildViewById(rootView, id);
      if (lrdPaymentTypeTxt == null) {
        break missingId;
      }

      id = R.id.lrdReceiptStoredMessageTxt;
      AppCompatTextView lrdReceiptStoredMessageTxt = ViewBindings.findChildViewById(rootView, id);
      if (lrdReceiptStoredMessageTxt == null) {
        break missingId;
      }

      // rootView is stored exactly as passed, with no cast, so a root of any view class is
      // accepted.
      return new ScLayoutReceiptDetailsBinding(rootView, lrdBarcodeImg, lrdBarcodeInfoLyt,
          lrdDivider, lrdPaymentConfirmationTxt, lrdPaymentDateLabelTxt, lrdPaymentDateTxt,
          lrdPaymentInfoTxt, lrdPaymentSiteLabelTxt, lrdPaymentSiteTxt, lrdPaymentTypeLabelTxt,
          lrdPaymentTypeTxt, lrdReceiptStoredMessageTxt);
    }
    // The name is looked up in rootView's resources. An id they do not know throws
    // Resources.NotFoundException instead of the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
