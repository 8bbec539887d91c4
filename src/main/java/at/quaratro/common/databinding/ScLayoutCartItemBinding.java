/*
 * Binds the cart item layout: a ConstraintLayout root with a divider view and a FrameLayout state
 * container. inflate creates the tree, and bind looks up the two children by id. It then reuses
 * the root as rootConstraintLayout, so that field and getRoot return the same object. A missing
 * child ends in a NullPointerException naming its id.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScLayoutCartItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so a view of any type with this id can be bound.
   */
  @NonNull
  public final View lciDivider;

  @NonNull
  public final FrameLayout lciStateLyt;

  @NonNull
  public final ConstraintLayout rootConstraintLayout;

  private ScLayoutCartItemBinding(@NonNull ConstraintLayout rootView, @NonNull View lciDivider,
      @NonNull FrameLayout lciStateLyt, @NonNull ConstraintLayout rootConstraintLayout) {
    this.rootView = rootView;
    this.lciDivider = lciDivider;
    this.lciStateLyt = lciStateLyt;
    this.rootConstraintLayout = rootConstraintLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutCartItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutCartItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sc_layout_cart_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutCartItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    // Only the divider and the state layout are searched; the root needs no lookup.
    missingId: {
      id = R.id.lciDivider;
      View lciDivider = ViewBindings.findChildViewById(rootView, id);
      if (lciDivider == null) {
        break missingId;
      }

      id = R.id.lciStateLyt;
      FrameLayout lciStateLyt = ViewBindings.findChildViewById(rootView, id);
      if (lciStateLyt == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed, so a wrong root type shows up as
      // ClassCastException only once the children have been found.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      return new ScLayoutCartItemBinding((ConstraintLayout) rootView, lciDivider, lciStateLyt,
          constraintLayout);
    }
    // id names whichever of the two lookups failed, since it is set before each search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
