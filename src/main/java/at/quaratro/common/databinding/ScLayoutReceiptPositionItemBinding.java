/*
 * Holds typed references to the six child views of a receipt position list item whose root is a
 * ConstraintLayout: an amount label and amount text, a BaseListItemLayout, a divider view, a price
 * text and a quantity-price text. Both inflate overloads pass the inflated root to bind, which
 * resolves each child by id in a fixed order and constructs the binding only once all six are
 * found. A missing child stops construction with a NullPointerException carrying that child's
 * resource name, so callers never receive a partly filled binding.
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

import com.lorrilix.core.views.list_items.BaseListItemLayout;

public final class ScLayoutReceiptPositionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView lrpiAmountLabelTxt;

  @NonNull
  public final AppCompatTextView lrpiAmountTxt;

  @NonNull
  public final BaseListItemLayout lrpiBaseLyt;

  @NonNull
  public final View lrpiDividerView;

  @NonNull
  public final AppCompatTextView lrpiPriceTxt;

  @NonNull
  public final AppCompatTextView lrpiQuantityPriceTxt;

  private ScLayoutReceiptPositionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView lrpiAmountLabelTxt, @NonNull AppCompatTextView lrpiAmountTxt,
      @NonNull BaseListItemLayout lrpiBaseLyt, @NonNull View lrpiDividerView,
      @NonNull AppCompatTextView lrpiPriceTxt, @NonNull AppCompatTextView lrpiQuantityPriceTxt) {
    this.rootView = rootView;
    this.lrpiAmountLabelTxt = lrpiAmountLabelTxt;
    this.lrpiAmountTxt = lrpiAmountTxt;
    this.lrpiBaseLyt = lrpiBaseLyt;
    this.lrpiDividerView = lrpiDividerView;
    this.lrpiPriceTxt = lrpiPriceTxt;
    this.lrpiQuantityPriceTxt = lrpiQuantityPriceTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutReceiptPositionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent: the root gets no layout params from a container and
    // is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutReceiptPositionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here whatever the flag says, so the returned view is the item's own
    // root rather than parent; the flag only decides whether addView runs next.
    View root = inflater.inflate(R.layout.sc_layout_receipt_position_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutReceiptPositionItemBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order below and stop at the first null; for example, if
    // lrpi_amount_txt and lrpi_price_txt were both absent, only lrpi_amount_txt is reported,
    // because the block breaks before the later search.
    missingId: {
      id = R.id.lrpi_amount_label_txt;
      AppCompatTextView lrpiAmountLabelTxt = ViewBindings.findChildViewById(rootView, id);
      if (lrpiAmountLabelTxt == null) {
        break missingId;
      }

      id = R.id.lrpi_amount_txt;
      AppCompatTextView lrpiAmountTxt = ViewBindings.findChildViewById(rootView, id);
      if (lrpiAmountTxt == null) {
        break missingId;
      }

      id = R.id.lrpi_base_lyt;
      BaseListItemLayout lrpiBaseLyt = ViewBindings.findChildViewById(rootView, id);
      if (lrpiBaseLyt == null) {
        break missingId;
      }

      id = R.id.lrpi_divider_view;
      View lrpiDividerView = ViewBindings.findChildViewById(rootView, id);
      if (lrpiDividerView == null) {
        break missingId;
      }

      id = R.id.lrpi_price_txt;
      AppCompatTextView lrpiPriceTxt = ViewBindings.findChildViewById(rootView, id);
      if (lrpiPriceTxt == null) {
        break missingId;
      }

      id = R.id.lrpi_quantity_price_txt;
      AppCompatTextView lrpiQuantityPriceTxt = ViewBindings.findChildViewById(rootView, id);
      if (lrpiQuantityPriceTxt == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here with a ClassCastException rather than the missing-view error.
      return new ScLayoutReceiptPositionItemBinding((ConstraintLayout) rootView, lrpiAmountLabelTxt,
          lrpiAmountTxt, lrpiBaseLyt, lrpiDividerView, lrpiPriceTxt, lrpiQuantityPriceTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
