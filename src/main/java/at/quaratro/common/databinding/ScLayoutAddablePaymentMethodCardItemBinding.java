/*
 * Binds the three views of an addable payment method item layout: an icon image, a selection image
 * and a title text. inflate attaches the layout to the caller's parent and binds that parent, so
 * getRoot returns the parent. bind looks up the ids in order and throws, naming the first one
 * missing.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScLayoutAddablePaymentMethodCardItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView lapoiIconImg;

  @NonNull
  public final AppCompatImageView lapoiSelectedImg;

  @NonNull
  public final AppCompatTextView lapoiTitleTxt;

  /**
   * Private, so every instance comes from bind after all three lookups have succeeded.
   */
  private ScLayoutAddablePaymentMethodCardItemBinding(@NonNull View rootView,
      @NonNull AppCompatImageView lapoiIconImg, @NonNull AppCompatImageView lapoiSelectedImg,
      @NonNull AppCompatTextView lapoiTitleTxt) {
    this.rootView = rootView;
    this.lapoiIconImg = lapoiIconImg;
    this.lapoiSelectedImg = lapoiSelectedImg;
    this.lapoiTitleTxt = lapoiTitleTxt;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutAddablePaymentMethodCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // NonNull is not checked at run time; this explicit check fails with "parent" before
    // inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated views to parent and drops the return value, since the lookups run
    // under parent.
    inflater.inflate(R.layout.sc_layout_addable_payment_method_card_item, parent);
    return bind(parent);
  }

  @NonNull
  public static ScLayoutAddablePaymentMethodCardItemBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    // Each break leaves id at the failed lookup. For example, if lapoiSelectedImg is absent, id
    // equals R.id.lapoiSelectedImg and lapoiTitleTxt is not searched for.
    missingId: {
      id = R.id.lapoiIconImg;
      AppCompatImageView lapoiIconImg = ViewBindings.findChildViewById(rootView, id);
      if (lapoiIconImg == null) {
        break missingId;
      }

      id = R.id.lapoiSelectedImg;
      AppCompatImageView lapoiSelectedImg = ViewBindings.findChildViewById(rootView, id);
      if (lapoiSelectedImg == null) {
        break missingId;
      }

      id = R.id.lapoiTitleTxt;
      AppCompatTextView lapoiTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (lapoiTitleTxt == null) {
        break missingId;
      }

      // lapoiIconImg and lapoiSelectedImg share a type, so swapping them here would compile but
      // bind each field to the other image.
      return new ScLayoutAddablePaymentMethodCardItemBinding(rootView, lapoiIconImg,
          lapoiSelectedImg, lapoiTitleTxt);
    }
    // Converts the id to its package:type/entry name for the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
