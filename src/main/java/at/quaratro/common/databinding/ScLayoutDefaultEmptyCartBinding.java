/*
 * Binds the single EmptyContentView of the empty cart layout to a typed field. inflate adds the
 * layout's views to the caller's parent and binds that parent. bind throws a NullPointerException
 * naming emptyPlaceholder if the view is not found below the root.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.lorrilix.util.view.EmptyContentView;

public final class ScLayoutDefaultEmptyCartBinding implements ViewBinding {
  /**
   * The view given to bind; after inflate this is the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final EmptyContentView emptyPlaceholder;

  private ScLayoutDefaultEmptyCartBinding(@NonNull View rootView,
      @NonNull EmptyContentView emptyPlaceholder) {
    this.rootView = rootView;
    this.emptyPlaceholder = emptyPlaceholder;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The layout's views always go straight into parent, which becomes the root.
   */
  @NonNull
  public static ScLayoutDefaultEmptyCartBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent before inflating.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.sc_layout_default_empty_cart, parent);
    return bind(parent);
  }

  @NonNull
  @SuppressWarnings("ResourceType")
  public static ScLayoutDefaultEmptyCartBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks to the throw below, with id still holding R.id.emptyPlaceholder.
    missingId: {
      id = R.id.emptyPlaceholder;
      EmptyContentView emptyPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (emptyPlaceholder == null) {
        break missingId;
      }

      return new ScLayoutDefaultEmptyCartBinding(rootView, emptyPlaceholder);
    }
    // The thrown message ends in id/emptyPlaceholder, the only view this binding requires.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
