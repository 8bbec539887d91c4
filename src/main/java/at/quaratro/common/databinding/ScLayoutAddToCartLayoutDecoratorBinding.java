/*
 * Binds the four views of the add-to-cart decorator layout: an icon button, a card, a title text
 * and an icon. inflate attaches the layout to the caller's parent and binds that parent. bind
 * checks the ids in order and throws, naming the first one missing.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.lorrilix.core.views.StyleableIconButton;

/**
 * All fields are final and non-null once constructed, and getRoot returns the view bind was called
 * with.
 */
public final class ScLayoutAddToCartLayoutDecoratorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final StyleableIconButton applyButton;

  @NonNull
  public final CardView containerCard;

  @NonNull
  public final TextView discountStickerTitle;

  @NonNull
  public final ImageView icon;

  private ScLayoutAddToCartLayoutDecoratorBinding(@NonNull View rootView,
      @NonNull StyleableIconButton applyButton, @NonNull CardView containerCard,
      @NonNull TextView discountStickerTitle, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.containerCard = containerCard;
    this.discountStickerTitle = discountStickerTitle;
    this.icon = icon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutAddToCartLayoutDecoratorBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Enforces the NonNull contract at run time, so a null parent fails with the message "parent"
    // before inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflates into parent with attachment, so the result is ignored and parent becomes the
    // binding's root.
    inflater.inflate(R.layout.sc_layout_add_to_cart_layout_decorator, parent);
    return bind(parent);
  }

  @NonNull
  public static ScLayoutAddToCartLayoutDecoratorBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    // A break leaves id at the failed lookup; if containerCard is missing, id is
    // R.id.containerCard and the title and icon are never searched for.
    missingId: {
      id = R.id.applyButton;
      StyleableIconButton applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.containerCard;
      CardView containerCard = ViewBindings.findChildViewById(rootView, id);
      if (containerCard == null) {
        break missingId;
      }

      id = R.id.discountStickerTitle;
      TextView discountStickerTitle = ViewBindings.findChildViewById(rootView, id);
      if (discountStickerTitle == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      return new ScLayoutAddToCartLayoutDecoratorBinding(rootView, applyButton, containerCard,
          discountStickerTitle, icon);
    }
    // Resolves the id to its package:type/entry name for the message; no binding is returned on
    // this path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
