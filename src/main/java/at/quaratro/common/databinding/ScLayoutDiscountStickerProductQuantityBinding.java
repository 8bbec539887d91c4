/*
 * Binds the quantity selector layout used with discount stickers. It holds two quantity buttons of
 * the same custom type, a quantity text, a selector card and a title. inflate adds the layout to a
 * required parent and binds that parent, so the parent becomes the root; bind alone works on a
 * view that already holds these children. Every view is looked up by id and must exist, so a
 * successful bind yields five non-null fields and a failed one throws before any instance is made.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.google.android.material.card.MaterialCardView;
import com.lorrilix.core.product.discount_sticker.DiscountStickerQuantityButton;

public final class ScLayoutDiscountStickerProductQuantityBinding implements ViewBinding {
  private final @NonNull View rootView;

  public final @NonNull DiscountStickerQuantityButton decrementQuantityButton;

  public final @NonNull DiscountStickerQuantityButton incrementQuantityButton;

  public final @NonNull TextView quantity;

  public final @NonNull MaterialCardView quantitySelectorCard;

  public final @NonNull TextView title;

  private ScLayoutDiscountStickerProductQuantityBinding(@NonNull View rootView,
      @NonNull DiscountStickerQuantityButton decrementQuantityButton,
      @NonNull DiscountStickerQuantityButton incrementQuantityButton, @NonNull TextView quantity,
      @NonNull MaterialCardView quantitySelectorCard, @NonNull TextView title) {
    this.rootView = rootView;
    this.decrementQuantityButton = decrementQuantityButton;
    this.incrementQuantityButton = incrementQuantityButton;
    this.quantity = quantity;
    this.quantitySelectorCard = quantitySelectorCard;
    this.title = title;
  }

  @Override
  public @NonNull View getRoot() {
    return rootView;
  }

  public static @NonNull ScLayoutDiscountStickerProductQuantityBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Annotations do not stop a null at run time, so the check fails fast with the message parent
    // instead of failing inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching to parent means no separate root view is returned or kept; getRoot will hand back
    // parent.
    inflater.inflate(R.layout.sc_layout_discount_sticker_product_quantity, parent);
    return bind(parent);
  }

  public static @NonNull ScLayoutDiscountStickerProductQuantityBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // The order is decrement, increment, quantity, card, then title. The first absent id ends the
    // block and is the only one reported, even if later ones are missing too.
    missingId: {
      id = R.id.decrement_quantity_button;
      DiscountStickerQuantityButton decrementQuantityButton = ViewBindings.findChildViewById(rootView, id);
      if (decrementQuantityButton == null) {
        break missingId;
      }

      id = R.id.increment_quantity_button;
      DiscountStickerQuantityButton incrementQuantityButton = ViewBindings.findChildViewById(rootView, id);
      if (incrementQuantityButton == null) {
        break missingId;
      }

      id = R.id.quantity;
      TextView quantity = ViewBindings.findChildViewById(rootView, id);
      if (quantity == null) {
        break missingId;
      }

      id = R.id.quantitySelectorCard;
      MaterialCardView quantitySelectorCard = ViewBindings.findChildViewById(rootView, id);
      if (quantitySelectorCard == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ScLayoutDiscountStickerProductQuantityBinding(rootView, decrementQuantityButton,
          incrementQuantityButton, quantity, quantitySelectorCard, title);
    }
    // getResourceName turns the numeric id into its full resource name of the form
    // package:type/entry, so the message shows the readable id instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
