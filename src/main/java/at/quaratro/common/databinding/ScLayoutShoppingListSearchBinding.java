/*
 * Binds a search screen layout by holding typed references to a text input, its wrapping input
 * layout and a results list. inflate adds the layout's views into a required parent and passes
 * that parent to bind, so the parent becomes the root. bind finds each child by ID and throws if
 * one is absent.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ScLayoutShoppingListSearchBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextInputEditText editText;

  @NonNull
  public final TextInputLayout editTextLayout;

  @NonNull
  public final RecyclerView resultsRecyclerView;

  private ScLayoutShoppingListSearchBinding(@NonNull View rootView,
      @NonNull TextInputEditText editText, @NonNull TextInputLayout editTextLayout,
      @NonNull RecyclerView resultsRecyclerView) {
    this.rootView = rootView;
    this.editText = editText;
    this.editTextLayout = editTextLayout;
    this.resultsRecyclerView = resultsRecyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutShoppingListSearchBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent doubles as the root, so a null parent fails here with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a non-null root attaches the views to parent, which is why bind receives
    // parent itself and not the inflater's return value.
    inflater.inflate(R.layout.sc_layout_shopping_list_search, parent);
    return bind(parent);
  }

  @NonNull
  public static ScLayoutShoppingListSearchBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the first missing view in the
    // order editText, editTextLayout, resultsRecyclerView.
    missingId: {
      id = R.id.editText;
      TextInputEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.editTextLayout;
      TextInputLayout editTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (editTextLayout == null) {
        break missingId;
      }

      id = R.id.resultsRecyclerView;
      RecyclerView resultsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (resultsRecyclerView == null) {
        break missingId;
      }

      return new ScLayoutShoppingListSearchBinding(rootView, editText, editTextLayout,
          resultsRecyclerView);
    }
    // Reached only through a break; the resource name makes the exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
