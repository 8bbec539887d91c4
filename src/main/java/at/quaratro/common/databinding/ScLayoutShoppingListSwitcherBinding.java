/*
 * Binds a list switcher made of an add-list button and a list of lists, whose views are inflated
 * directly into a caller's parent. inflate attaches them to that parent and binds the parent as
 * root. bind finds both children by ID or throws naming the first missing one.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.lorrilix.util.view.IconButton;

public final class ScLayoutShoppingListSwitcherBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final IconButton addListButton;

  @NonNull
  public final RecyclerView listsRecyclerView;

  private ScLayoutShoppingListSwitcherBinding(@NonNull View rootView,
      @NonNull IconButton addListButton, @NonNull RecyclerView listsRecyclerView) {
    this.rootView = rootView;
    this.addListButton = addListButton;
    this.listsRecyclerView = listsRecyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutShoppingListSwitcherBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent", because the parent becomes the binding's
    // root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the inflated views to parent.
    inflater.inflate(R.layout.sc_layout_shopping_list_switcher, parent);
    return bind(parent);
  }

  @NonNull
  public static ScLayoutShoppingListSwitcherBinding bind(@NonNull View rootView) {
    int id;
    // addListButton is searched first, so if both views are absent the exception names
    // addListButton.
    missingId: {
      id = R.id.addListButton;
      IconButton addListButton = ViewBindings.findChildViewById(rootView, id);
      if (addListButton == null) {
        break missingId;
      }

      id = R.id.listsRecyclerView;
      RecyclerView listsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (listsRecyclerView == null) {
        break missingId;
      }

      return new ScLayoutShoppingListSwitcherBinding(rootView, addListButton, listsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
