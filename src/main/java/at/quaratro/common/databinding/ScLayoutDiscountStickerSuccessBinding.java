/*
 * Binds the success layout for the discount sticker flow: a LinearLayout container, an icon and a
 * message text. The layout is inflated into a required parent, which then serves as the root for
 * bind. bind needs all three ids beneath that root and throws, naming the first missing one,
 * otherwise.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScLayoutDiscountStickerSuccessBinding implements ViewBinding {
  private final @NonNull View rootView;

  /**
   * Uses the same R.id.container constant as the quantity button binding. The two stay apart only
   * because each lookup searches just its own rootView.
   */
  public final @NonNull LinearLayout container;

  public final @NonNull ImageView successIcon;

  public final @NonNull TextView successMessage;

  private ScLayoutDiscountStickerSuccessBinding(@NonNull View rootView,
      @NonNull LinearLayout container, @NonNull ImageView successIcon,
      @NonNull TextView successMessage) {
    this.rootView = rootView;
    this.container = container;
    this.successIcon = successIcon;
    this.successMessage = successMessage;
  }

  @Override
  public @NonNull View getRoot() {
    return rootView;
  }

  public static @NonNull ScLayoutDiscountStickerSuccessBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The parent must be non-null, since the views are attached to it and it is then searched as
    // the root.
    inflater.inflate(R.layout.sc_layout_discount_sticker_success, parent);
    return bind(parent);
  }

  public static @NonNull ScLayoutDiscountStickerSuccessBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // If a view with id container exists but is not a LinearLayout, the implicit cast on
    // assignment throws ClassCastException rather than the missing-view exception.
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.successIcon;
      ImageView successIcon = ViewBindings.findChildViewById(rootView, id);
      if (successIcon == null) {
        break missingId;
      }

      id = R.id.successMessage;
      TextView successMessage = ViewBindings.findChildViewById(rootView, id);
      if (successMessage == null) {
        break missingId;
      }

      return new ScLayoutDiscountStickerSuccessBinding(rootView, container, successIcon,
          successMessage);
    }
    // The thrown message ends with the resource name of whichever of the three ids failed, which
    // tells a maintainer which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
