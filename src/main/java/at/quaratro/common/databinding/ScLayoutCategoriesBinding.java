/*
 * Binds the categories layout's content container, a LinearLayoutCompat, to a typed field. inflate
 * attaches the layout's views into a required parent and binds against it, so the root is the
 * parent. bind either finds the container or throws, naming the missing id.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScLayoutCategoriesBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayoutCompat lcContentLyt;

  private ScLayoutCategoriesBinding(@NonNull View rootView,
      @NonNull LinearLayoutCompat lcContentLyt) {
    this.rootView = rootView;
    this.lcContentLyt = lcContentLyt;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected before inflating, since parent becomes the binding root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The inflated views are added to parent by this overload, so the result is not kept.
    inflater.inflate(R.layout.sc_layout_categories, parent);
    return bind(parent);
  }

  @NonNull
  public static ScLayoutCategoriesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // If no view with this id exists under the root, the block is left with id still set to it.
      id = R.id.lcContentLyt;
      // A view with this id that is not a LinearLayoutCompat causes ClassCastException.
      LinearLayoutCompat lcContentLyt = ViewBindings.findChildViewById(rootView, id);
      if (lcContentLyt == null) {
        break missingId;
      }

      return new ScLayoutCategoriesBinding(rootView, lcContentLyt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name, not the raw number, appears in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
