/*
 * Binds a layout with a CoordinatorLayout root, a RecyclerView and a Toolbar. inflate builds the
 * tree and hands its root to bind. bind finds the two children by id and returns the binding, or
 * throws a NullPointerException naming the first id it could not find.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScActivityIngredientsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView afIngredientsRv;

  @NonNull
  public final Toolbar afToolbar;

  private ScActivityIngredientsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView afIngredientsRv, @NonNull Toolbar afToolbar) {
    this.rootView = rootView;
    this.afIngredientsRv = afIngredientsRv;
    this.afToolbar = afToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScActivityIngredientsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScActivityIngredientsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent, the inflater can build layout params, but nothing is attached here. Attaching
    // is left to the check below.
    View root = inflater.inflate(R.layout.sc_activity_ingredients, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScActivityIngredientsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is kept in step with each lookup. If af_ingredients_rv is missing, the block is left
      // with id still set to it, and af_toolbar is never searched.
      id = R.id.af_ingredients_rv;
      RecyclerView afIngredientsRv = ViewBindings.findChildViewById(rootView, id);
      if (afIngredientsRv == null) {
        break missingId;
      }

      id = R.id.af_toolbar;
      Toolbar afToolbar = ViewBindings.findChildViewById(rootView, id);
      if (afToolbar == null) {
        break missingId;
      }

      // Casting the root means a layout whose root is not a CoordinatorLayout fails here with
      // ClassCastException.
      return new ScActivityIngredientsBinding((CoordinatorLayout) rootView, afIngredientsRv,
          afToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
