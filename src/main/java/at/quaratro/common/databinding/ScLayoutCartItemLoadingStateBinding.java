/*
 * Wraps the cart item loading state layout, which has no bound children: inflate adds its views
 * into the required parent, and bind only stores that parent as the root.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import at.quaratro.common.R;

public final class ScLayoutCartItemLoadingStateBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ScLayoutCartItemLoadingStateBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutCartItemLoadingStateBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent must be non-null, since it receives the views and is the only thing the binding
    // keeps.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.sc_layout_cart_item_loading_state, parent);
    return bind(parent);
  }

  @NonNull
  public static ScLayoutCartItemLoadingStateBinding bind(@NonNull View rootView) {
    // bind does no lookups, so this null check is its only validation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ScLayoutCartItemLoadingStateBinding(rootView);
  }
}
