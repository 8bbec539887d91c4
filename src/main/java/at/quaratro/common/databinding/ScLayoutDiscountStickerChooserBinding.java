/*
 * Binds the discount sticker chooser's LinearLayout of stickers and its title TextView to typed
 * fields. inflate adds the layout's views into the caller's parent and binds that parent. bind
 * resolves both ids in order and throws a NullPointerException naming the first missing one.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScLayoutDiscountStickerChooserBinding implements ViewBinding {
  /**
   * The view passed to bind; for inflate this is the caller's parent.
   */
  @NonNull
  private final View rootView;

  /**
   * Only the container is bound here; any views placed inside it are not exposed by this class.
   */
  @NonNull
  public final LinearLayout discountStickers;

  @NonNull
  public final TextView title;

  private ScLayoutDiscountStickerChooserBinding(@NonNull View rootView,
      @NonNull LinearLayout discountStickers, @NonNull TextView title) {
    this.rootView = rootView;
    this.discountStickers = discountStickers;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Always attaches the layout's views to parent; parent becomes the root.
   */
  @NonNull
  public static ScLayoutDiscountStickerChooserBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent before inflating.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.sc_layout_discount_sticker_chooser, parent);
    return bind(parent);
  }

  @NonNull
  @SuppressWarnings("ResourceType")
  public static ScLayoutDiscountStickerChooserBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup jumps past the return to the throw, which reads the id being looked up at
    // that moment.
    missingId: {
      // discountStickers is checked first, so if both views are missing only it is named.
      id = R.id.discountStickers;
      LinearLayout discountStickers = ViewBindings.findChildViewById(rootView, id);
      if (discountStickers == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when both views were found.
      return new ScLayoutDiscountStickerChooserBinding(rootView, discountStickers, title);
    }
    // The message has the form package:id/title when the title view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
