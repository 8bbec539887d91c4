/*
 * Binds the receipt promotion item layout, a ConstraintLayout root holding a coupon ImageView plus
 * description and value text views. inflate turns the layout resource into a view tree and
 * delegates to bind. bind can also be called directly on a view tree inflated elsewhere, as long
 * as it contains all three ids. The binding keeps only references, so reading a field involves no
 * further search.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScLayoutReceiptPromotionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView couponImage;

  @NonNull
  public final AppCompatTextView lrpiDescriptionTxt;

  @NonNull
  public final AppCompatTextView lrpiValueTxt;

  private ScLayoutReceiptPromotionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView couponImage, @NonNull AppCompatTextView lrpiDescriptionTxt,
      @NonNull AppCompatTextView lrpiValueTxt) {
    this.rootView = rootView;
    this.couponImage = couponImage;
    this.lrpiDescriptionTxt = lrpiDescriptionTxt;
    this.lrpiValueTxt = lrpiValueTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutReceiptPromotionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutReceiptPromotionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params at this step; adding the view is left to
    // the check that follows.
    View root = inflater.inflate(R.layout.sc_layout_receipt_promotion_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutReceiptPromotionItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.couponImage;
      // The lookup result is assigned straight to an ImageView variable, so a view of another type
      // under this id fails with a ClassCastException instead of the missing-view error.
      ImageView couponImage = ViewBindings.findChildViewById(rootView, id);
      if (couponImage == null) {
        break missingId;
      }

      id = R.id.lrpi_description_txt;
      AppCompatTextView lrpiDescriptionTxt = ViewBindings.findChildViewById(rootView, id);
      if (lrpiDescriptionTxt == null) {
        break missingId;
      }

      id = R.id.lrpi_value_txt;
      AppCompatTextView lrpiValueTxt = ViewBindings.findChildViewById(rootView, id);
      if (lrpiValueTxt == null) {
        break missingId;
      }

      return new ScLayoutReceiptPromotionItemBinding((ConstraintLayout) rootView, couponImage,
          lrpiDescriptionTxt, lrpiValueTxt);
    }
    // getResourceName turns the numeric id into its full name in package:type/entry form, which
    // makes the exception readable; it throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
