/*
 * Binds the checked-items separator layout: a ConstraintLayout root with an arrow image, a
 * checked-items LinearLayout, a clear button, a divider and a text for the number of checked
 * items. The inflate overloads create the tree and pass it to bind. bind looks up the five views
 * in alphabetical order and throws a NullPointerException naming the first absent one. When all
 * five are present, it stores them in final fields.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScLayoutShoppingListItemCheckedSeparatorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final LinearLayout checkedItemsLayout;

  @NonNull
  public final Button clearButton;

  /**
   * Typed as plain View, so any view class with this id is accepted. The other fields cast to
   * narrower types and throw ClassCastException on a mismatch.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView numberOfCheckedItems;

  private ScLayoutShoppingListItemCheckedSeparatorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrow, @NonNull LinearLayout checkedItemsLayout,
      @NonNull Button clearButton, @NonNull View divider, @NonNull TextView numberOfCheckedItems) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.checkedItemsLayout = checkedItemsLayout;
    this.clearButton = clearButton;
    this.divider = divider;
    this.numberOfCheckedItems = numberOfCheckedItems;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutShoppingListItemCheckedSeparatorBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutShoppingListItemCheckedSeparatorBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps parent's layout params. When attachToParent is true,
    // parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.sc_layout_shopping_list_item_checked_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutShoppingListItemCheckedSeparatorBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order arrow, checkedItemsLayout, clearButton, divider,
    // numberOfCheckedItems. A break at any step skips the return and keeps that step's id for the
    // message.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.checkedItemsLayout;
      LinearLayout checkedItemsLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkedItemsLayout == null) {
        break missingId;
      }

      id = R.id.clearButton;
      Button clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.numberOfCheckedItems;
      TextView numberOfCheckedItems = ViewBindings.findChildViewById(rootView, id);
      if (numberOfCheckedItems == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view. The root cast fails with
      // ClassCastException if the root is not a ConstraintLayout.
      return new ScLayoutShoppingListItemCheckedSeparatorBinding((ConstraintLayout) rootView, arrow,
          checkedItemsLayout, clearButton, divider, numberOfCheckedItems);
    }
    // getResourceName converts the id to its full resource name, so the exception identifies which
    // of the five views the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
