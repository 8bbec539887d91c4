/*
 * Binds the two-view quantity button layout, a card container and an icon. inflate puts the layout
 * into the given parent and binds that parent, and bind throws a NullPointerException naming the
 * id if either view is not found beneath the root.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.google.android.material.card.MaterialCardView;

public final class ScLayoutDiscountStickerQuantityButtonBinding implements ViewBinding {
  private final @NonNull View rootView;

  public final @NonNull MaterialCardView container;

  public final @NonNull ImageView icon;

  private ScLayoutDiscountStickerQuantityButtonBinding(@NonNull View rootView,
      @NonNull MaterialCardView container, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.container = container;
    this.icon = icon;
  }

  @Override
  public @NonNull View getRoot() {
    return rootView;
  }

  public static @NonNull ScLayoutDiscountStickerQuantityButtonBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating into parent attaches the views there rather than returning a separate root, so
    // getRoot later returns parent itself.
    inflater.inflate(R.layout.sc_layout_discount_sticker_quantity_button, parent);
    return bind(parent);
  }

  public static @NonNull ScLayoutDiscountStickerQuantityButtonBinding bind(
      @NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // container is checked before icon. If container is absent, the icon lookup never runs and the
    // exception names container alone.
    missingId: {
      id = R.id.container;
      MaterialCardView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      return new ScLayoutDiscountStickerQuantityButtonBinding(rootView, container, icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
