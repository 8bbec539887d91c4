/*
 * Binds the cart item error state layout's error image and message text onto a container the
 * caller passes in. inflate adds the layout's views to that parent and binds the parent, so the
 * parent becomes the root. bind then finds the image and then the message, throwing a
 * NullPointerException with the resource name of the first one missing.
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

public final class ScLayoutCartItemErrorStateBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView lciesErrorImg;

  @NonNull
  public final AppCompatTextView lciesMessageTxt;

  private ScLayoutCartItemErrorStateBinding(@NonNull View rootView,
      @NonNull AppCompatImageView lciesErrorImg, @NonNull AppCompatTextView lciesMessageTxt) {
    this.rootView = rootView;
    this.lciesErrorImg = lciesErrorImg;
    this.lciesMessageTxt = lciesMessageTxt;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutCartItemErrorStateBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the layout is attached directly into it and it is what gets
    // bound; null is rejected before inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null parent attaches the views to it.
    inflater.inflate(R.layout.sc_layout_cart_item_error_state, parent);
    return bind(parent);
  }

  @NonNull
  public static ScLayoutCartItemErrorStateBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    // The image is checked first, so if both views are absent, the message names lciesErrorImg.
    missingId: {
      id = R.id.lciesErrorImg;
      AppCompatImageView lciesErrorImg = ViewBindings.findChildViewById(rootView, id);
      if (lciesErrorImg == null) {
        break missingId;
      }

      id = R.id.lciesMessageTxt;
      AppCompatTextView lciesMessageTxt = ViewBindings.findChildViewById(rootView, id);
      if (lciesMessageTxt == null) {
        break missingId;
      }

      // Keeps the caller's container as the root, with no cast.
      return new ScLayoutCartItemErrorStateBinding(rootView, lciesErrorImg, lciesMessageTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
