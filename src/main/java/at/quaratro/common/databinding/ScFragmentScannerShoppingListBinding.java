/*
 * Binds the scanner shopping list layout: a ConstraintLayout root with seven required descendants,
 * namely an AppCompatImageView, two plain Views, a FrameLayout, a nested ConstraintLayout, a
 * RecyclerView and a TextView. inflate creates the tree and bind resolves each child once. bind
 * fails on the first absent id and names it, so code that holds the binding can use every field
 * without null checks.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScFragmentScannerShoppingListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeButton;

  /**
   * Typed only as View, so any view class with this id binds here without a ClassCastException;
   * the same holds for headerSeparator.
   */
  @NonNull
  public final View dragHandler;

  @NonNull
  public final FrameLayout emptyListPlaceholder;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final View headerSeparator;

  /**
   * bind only finds the RecyclerView and sets nothing on it.
   */
  @NonNull
  public final RecyclerView itemsRecyclerView;

  @NonNull
  public final TextView shoppingListName;

  private ScFragmentScannerShoppingListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeButton, @NonNull View dragHandler,
      @NonNull FrameLayout emptyListPlaceholder, @NonNull ConstraintLayout header,
      @NonNull View headerSeparator, @NonNull RecyclerView itemsRecyclerView,
      @NonNull TextView shoppingListName) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.dragHandler = dragHandler;
    this.emptyListPlaceholder = emptyListPlaceholder;
    this.header = header;
    this.headerSeparator = headerSeparator;
    this.itemsRecyclerView = itemsRecyclerView;
    this.shoppingListName = shoppingListName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScFragmentScannerShoppingListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout parameters; the
    // three-argument overload keeps them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScFragmentScannerShoppingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root layout parameters for that parent;
    // addView below attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.sc_fragment_scanner_shopping_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScFragmentScannerShoppingListBinding bind(@NonNull View rootView) {
    int id;
    // id is written before each search, so a break leaves it on the missing view. Example: if
    // header is absent, closeButton, dragHandler and emptyListPlaceholder are found, and the
    // exception names header.
    missingId: {
      id = R.id.closeButton;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.dragHandler;
      View dragHandler = ViewBindings.findChildViewById(rootView, id);
      if (dragHandler == null) {
        break missingId;
      }

      id = R.id.emptyListPlaceholder;
      FrameLayout emptyListPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (emptyListPlaceholder == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.headerSeparator;
      View headerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (headerSeparator == null) {
        break missingId;
      }

      id = R.id.itemsRecyclerView;
      RecyclerView itemsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (itemsRecyclerView == null) {
        break missingId;
      }

      id = R.id.shoppingListName;
      TextView shoppingListName = ViewBindings.findChildViewById(rootView, id);
      if (shoppingListName == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast needs a ConstraintLayout root.
      return new ScFragmentScannerShoppingListBinding((ConstraintLayout) rootView, closeButton,
          dragHandler, emptyListPlaceholder, header, headerSeparator, itemsRecyclerView,
          shoppingListName);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
