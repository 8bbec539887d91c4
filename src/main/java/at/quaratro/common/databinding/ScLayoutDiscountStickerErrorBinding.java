/*
 * Binds the discount sticker error layout's LinearLayout container, error icon and error message
 * to typed fields. inflate adds the layout's views into the caller's parent and binds that parent.
 * bind resolves the three ids in order and throws a NullPointerException naming the first one
 * missing.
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

public final class ScLayoutDiscountStickerErrorBinding implements ViewBinding {
  /**
   * The view given to bind; after inflate this is the caller's parent.
   */
  @NonNull
  private final View rootView;

  /**
   * Found by id below rootView, so it is a separate view from getRoot().
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView errorIcon;

  @NonNull
  public final TextView errorMessage;

  /**
   * Private; only bind calls it, and only after all three views are found.
   */
  private ScLayoutDiscountStickerErrorBinding(@NonNull View rootView,
      @NonNull LinearLayout container, @NonNull ImageView errorIcon,
      @NonNull TextView errorMessage) {
    this.rootView = rootView;
    this.container = container;
    this.errorIcon = errorIcon;
    this.errorMessage = errorMessage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The views are always attached directly to parent, which becomes the root.
   */
  @NonNull
  public static ScLayoutDiscountStickerErrorBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails with "parent" before inflating if parent is null.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.sc_layout_discount_sticker_error, parent);
    return bind(parent);
  }

  @NonNull
  @SuppressWarnings("ResourceType")
  public static ScLayoutDiscountStickerErrorBinding bind(@NonNull View rootView) {
    int id;
    // Every null lookup breaks here to the throw, and id keeps the value that failed.
    missingId: {
      // Lookup order is container, icon, then message; an absent container hides any later
      // absences from the report.
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.errorIcon;
      ImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorIcon == null) {
        break missingId;
      }

      id = R.id.errorMessage;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      // Reached only with all three views present.
      return new ScLayoutDiscountStickerErrorBinding(rootView, container, errorIcon, errorMessage);
    }
    // For example, a missing icon gives a message ending in id/errorIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
