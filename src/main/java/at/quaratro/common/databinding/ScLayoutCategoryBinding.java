/*
 * Binds the single category screen layout: a RecyclerView for the content and a Toolbar. inflate
 * attaches the layout's views into a required parent and binds against it, so getRoot returns that
 * parent. bind finds both views in order and builds the binding only when both are present.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScLayoutCategoryBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView lcCategoryContentRV;

  @NonNull
  public final Toolbar lcToolbar;

  private ScLayoutCategoryBinding(@NonNull View rootView,
      @NonNull RecyclerView lcCategoryContentRV, @NonNull Toolbar lcToolbar) {
    this.rootView = rootView;
    this.lcCategoryContentRV = lcCategoryContentRV;
    this.lcToolbar = lcToolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent must be non-null; it receives the inflated views and is then searched by bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This overload attaches the inflated views into parent, so there is no separate root to
    // return.
    inflater.inflate(R.layout.sc_layout_category, parent);
    return bind(parent);
  }

  @NonNull
  public static ScLayoutCategoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The RecyclerView is looked up first, so it is named when both views are missing.
      id = R.id.lcCategoryContentRV;
      RecyclerView lcCategoryContentRV = ViewBindings.findChildViewById(rootView, id);
      if (lcCategoryContentRV == null) {
        break missingId;
      }

      id = R.id.lcToolbar;
      // Toolbar here is the AndroidX class, so a view of another toolbar type with this id fails
      // the cast.
      Toolbar lcToolbar = ViewBindings.findChildViewById(rootView, id);
      if (lcToolbar == null) {
        break missingId;
      }

      return new ScLayoutCategoryBinding(rootView, lcCategoryContentRV, lcToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception names the missing view, so a layout that lacks one fails at bind time instead
    // of on first use of the field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
