/*
 * Holds typed references to the five views of the discount sticker product layout: a badge, a
 * card, an image and two text views. You can inflate the layout into a parent and bind that
 * parent, or call bind on a view that already contains these children. bind finds each view by id
 * beneath the root and builds an instance only when all five exist. Otherwise it throws, naming
 * the first id it could not find, so the fields of a constructed instance are never null.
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
import com.google.android.material.imageview.ShapeableImageView;
import com.lorrilix.core.product.discount_sticker.DiscountStickerBadgeView;

public final class ScLayoutDiscountStickerProductBinding implements ViewBinding {
  /**
   * The view passed to bind. After inflate this is the parent itself, because the layout's views
   * are added straight into it rather than under a new root.
   */
  private final @NonNull View rootView;

  public final @NonNull DiscountStickerBadgeView discountStickerBadge;

  public final @NonNull MaterialCardView productCard;

  public final @NonNull ShapeableImageView productImage;

  public final @NonNull TextView productName;

  public final @NonNull TextView productQuantity;

  private ScLayoutDiscountStickerProductBinding(@NonNull View rootView,
      @NonNull DiscountStickerBadgeView discountStickerBadge,
      @NonNull MaterialCardView productCard, @NonNull ShapeableImageView productImage,
      @NonNull TextView productName, @NonNull TextView productQuantity) {
    this.rootView = rootView;
    this.discountStickerBadge = discountStickerBadge;
    this.productCard = productCard;
    this.productImage = productImage;
    this.productName = productName;
    this.productQuantity = productQuantity;
  }

  @Override
  public @NonNull View getRoot() {
    return rootView;
  }

  public static @NonNull ScLayoutDiscountStickerProductBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at run time, so a null parent is rejected here,
    // before inflation, with a NullPointerException whose message is parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root this inflate overload attaches the layout's views to parent, so bind
    // can then find them by searching parent.
    inflater.inflate(R.layout.sc_layout_discount_sticker_product, parent);
    return bind(parent);
  }

  public static @NonNull ScLayoutDiscountStickerProductBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // A break out of this labelled block skips the constructor and reaches the throw below, with
    // id still holding the failed lookup. Lookups run in field order, so if productCard and
    // productName are both absent, the message names productCard.
    missingId: {
      id = R.id.discountStickerBadge;
      DiscountStickerBadgeView discountStickerBadge = ViewBindings.findChildViewById(rootView, id);
      if (discountStickerBadge == null) {
        break missingId;
      }

      id = R.id.productCard;
      MaterialCardView productCard = ViewBindings.findChildViewById(rootView, id);
      if (productCard == null) {
        break missingId;
      }

      id = R.id.productImage;
      ShapeableImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.productName;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.productQuantity;
      TextView productQuantity = ViewBindings.findChildViewById(rootView, id);
      if (productQuantity == null) {
        break missingId;
      }

      return new ScLayoutDiscountStickerProductBinding(rootView, discountStickerBadge, productCard,
          productImage, productName, productQuantity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
