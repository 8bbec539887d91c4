/*
 * Binds the cart item ingredients state layout, whose single bound view is an ingredients button,
 * into a parent the caller supplies. inflate merges the views into the parent, and bind searches
 * the parent for the button, so the parent is the root.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScLayoutCartItemIngredientsStateBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatButton lcisIngredientsBtn;

  private ScLayoutCartItemIngredientsStateBinding(@NonNull View rootView,
      @NonNull AppCompatButton lcisIngredientsBtn) {
    this.rootView = rootView;
    this.lcisIngredientsBtn = lcisIngredientsBtn;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutCartItemIngredientsStateBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected before inflating, since the parent receives the views and becomes
    // the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.sc_layout_cart_item_ingredients_state, parent);
    return bind(parent);
  }

  @NonNull
  public static ScLayoutCartItemIngredientsStateBinding bind(@NonNull View rootView) {
    // With a single child, no labelled block is needed: there is one lookup, and a null result
    // throws at once with the id's resource name.
    int id = R.id.lcisIngredientsBtn;
    AppCompatButton lcisIngredientsBtn = ViewBindings.findChildViewById(rootView, id);
    if (lcisIngredientsBtn == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Reached only when the button was found, so lcisIngredientsBtn is never null.
    return new ScLayoutCartItemIngredientsStateBinding(rootView, lcisIngredientsBtn);
  }
}
