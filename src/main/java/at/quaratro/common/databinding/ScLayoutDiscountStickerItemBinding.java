/*
 * Binds the discount sticker item layout's badge image, name text and MaterialCardView to typed
 * fields. inflate places the layout's views into the caller's parent and binds that parent. bind
 * looks up the three ids in order and throws a NullPointerException naming the first view it
 * cannot find.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.google.android.material.card.MaterialCardView;

public final class ScLayoutDiscountStickerItemBinding implements ViewBinding {
  /**
   * The view passed to bind; after inflate this is the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView discountBadgeImage;

  /**
   * Uses the same R.id.discountName as the badge view binding; each binding searches only below
   * its own root, so the two lookups stay separate.
   */
  @NonNull
  public final TextView discountName;

  @NonNull
  public final MaterialCardView discountStickerCard;

  /**
   * Private; bind invokes it only when all three views exist.
   */
  private ScLayoutDiscountStickerItemBinding(@NonNull View rootView,
      @NonNull ImageView discountBadgeImage, @NonNull TextView discountName,
      @NonNull MaterialCardView discountStickerCard) {
    this.rootView = rootView;
    this.discountBadgeImage = discountBadgeImage;
    this.discountName = discountName;
    this.discountStickerCard = discountStickerCard;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Always attaches the layout's views to parent, and parent becomes the root.
   */
  @NonNull
  public static ScLayoutDiscountStickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.sc_layout_discount_sticker_item, parent);
    return bind(parent);
  }

  @NonNull
  @SuppressWarnings("ResourceType")
  public static ScLayoutDiscountStickerItemBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the throw below, carrying the id it was looking for.
    missingId: {
      // Checked in the order badge image, name, card; if the card alone is absent, the first two
      // lookups pass and the error names discountStickerCard.
      id = R.id.discountBadgeImage;
      ImageView discountBadgeImage = ViewBindings.findChildViewById(rootView, id);
      if (discountBadgeImage == null) {
        break missingId;
      }

      id = R.id.discountName;
      TextView discountName = ViewBindings.findChildViewById(rootView, id);
      if (discountName == null) {
        break missingId;
      }

      id = R.id.discountStickerCard;
      MaterialCardView discountStickerCard = ViewBindings.findChildViewById(rootView, id);
      if (discountStickerCard == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded.
      return new ScLayoutDiscountStickerItemBinding(rootView, discountBadgeImage, discountName,
          discountStickerCard);
    }
    // Resolves the id to a name of the form package:id/entry for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
