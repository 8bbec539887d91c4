/*
 * Binds the shopping-list button layout by inflating it straight into a parent supplied by the
 * caller. That parent becomes the binding's root, and the badge text, icon button and badge
 * container card are found among its descendants. Unlike the other bindings here, there is no
 * detached inflate and no attachToParent flag, so the views cannot be created without a container.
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
import com.lorrilix.core.views.StyleableIconButton;

public final class ScLayoutShoppingListButtonBinding implements ViewBinding {
  /**
   * Typed as plain View because it holds whatever container was bound, not a view declared by this
   * layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView badgeText;

  @NonNull
  public final StyleableIconButton button;

  @NonNull
  public final MaterialCardView itemsCountBadgeContainer;

  private ScLayoutShoppingListButtonBinding(@NonNull View rootView, @NonNull TextView badgeText,
      @NonNull StyleableIconButton button,
      @NonNull MaterialCardView itemsCountBadgeContainer) {
    this.rootView = rootView;
    this.badgeText = badgeText;
    this.button = button;
    this.itemsCountBadgeContainer = itemsCountBadgeContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutShoppingListButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Enforces the annotated contract at runtime: without a parent, the layout would have nothing
    // to attach to and bind would have no root to search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent, so they already exist as parent's
    // descendants when bind runs.
    inflater.inflate(R.layout.sc_layout_shopping_list_button, parent);
    return bind(parent);
  }

  @NonNull
  public static ScLayoutShoppingListButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.badgeText;
      TextView badgeText = ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      id = R.id.button;
      StyleableIconButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.itemsCountBadgeContainer;
      MaterialCardView itemsCountBadgeContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemsCountBadgeContainer == null) {
        break missingId;
      }

      // rootView is stored as given, with no cast, so any View whose descendants carry the three
      // ids can be bound.
      return new ScLayoutShoppingListButtonBinding(rootView, badgeText, button,
          itemsCountBadgeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
