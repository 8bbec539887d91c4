/*
 * Binds the addable payment method list item layout to typed references for its arrow image, icon
 * image and title text, with a ConstraintLayout as the root. Both inflate overloads end in bind.
 * bind looks up each child by id in a fixed order. It either returns a binding holding all three
 * views or throws an exception naming the first id it could not find.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScLayoutAddablePaymentMethodListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView lapmiArrowImg;

  @NonNull
  public final AppCompatImageView lapmiIconImg;

  @NonNull
  public final AppCompatTextView lapmiTitleTxt;

  private ScLayoutAddablePaymentMethodListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView lapmiArrowImg, @NonNull AppCompatImageView lapmiIconImg,
      @NonNull AppCompatTextView lapmiTitleTxt) {
    this.rootView = rootView;
    this.lapmiArrowImg = lapmiArrowImg;
    this.lapmiIconImg = lapmiIconImg;
    this.lapmiTitleTxt = lapmiTitleTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutAddablePaymentMethodListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached,
    // so the caller must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutAddablePaymentMethodListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but attaching is held back, so the inflater can build layout params for
    // the parent's type while this method controls attachment.
    View root = inflater.inflate(R.layout.sc_layout_addable_payment_method_list_item, parent, false);
    // If attachToParent is true and parent is null, the addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutAddablePaymentMethodListItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    // Each lookup stores its id in id before searching, so when a break leaves this block, id
    // still names the missing view; for example, a missing title leaves id equal to
    // R.id.lapmiTitleTxt.
    missingId: {
      id = R.id.lapmiArrowImg;
      AppCompatImageView lapmiArrowImg = ViewBindings.findChildViewById(rootView, id);
      if (lapmiArrowImg == null) {
        break missingId;
      }

      id = R.id.lapmiIconImg;
      AppCompatImageView lapmiIconImg = ViewBindings.findChildViewById(rootView, id);
      if (lapmiIconImg == null) {
        break missingId;
      }

      id = R.id.lapmiTitleTxt;
      AppCompatTextView lapmiTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (lapmiTitleTxt == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ScLayoutAddablePaymentMethodListItemBinding((ConstraintLayout) rootView,
          lapmiArrowImg, lapmiIconImg, lapmiTitleTxt);
    }
    // Reached only through a break; the numeric id is turned into its full resource name so the
    // exception message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
