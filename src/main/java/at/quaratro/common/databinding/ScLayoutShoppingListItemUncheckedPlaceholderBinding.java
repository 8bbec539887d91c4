/*
 * Wraps a layout whose root is an EmptyContentView and which exposes no child views, so the
 * binding carries only that root. inflate creates the view, and bind checks it for null, casts it
 * and stores it.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import at.quaratro.common.R;

import com.lorrilix.util.view.EmptyContentView;

public final class ScLayoutShoppingListItemUncheckedPlaceholderBinding implements ViewBinding {
  @NonNull
  private final EmptyContentView rootView;

  private ScLayoutShoppingListItemUncheckedPlaceholderBinding(@NonNull EmptyContentView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public EmptyContentView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutShoppingListItemUncheckedPlaceholderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutShoppingListItemUncheckedPlaceholderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only. With attachToParent true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.sc_layout_shopping_list_item_unchecked_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutShoppingListItemUncheckedPlaceholderBinding bind(@NonNull View rootView) {
    // Casting null succeeds, so without this check a null view would be stored quietly instead of
    // failing here with a message naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookups are needed because the root is the bound view. A root that is not an
    // EmptyContentView throws ClassCastException.
    return new ScLayoutShoppingListItemUncheckedPlaceholderBinding((EmptyContentView) rootView);
  }
}
