/*
 * Wraps the search-item layout so callers reach its root ConstraintLayout and its single
 * BaseListItemLayout child through fields rather than repeated lookups. Both inflate overloads
 * build the view tree and pass it to bind, which resolves the child and creates the instance. bind
 * can also wrap a tree that was inflated elsewhere.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.lorrilix.core.views.list_items.BaseListItemLayout;

public final class ScLayoutSearchItemBaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BaseListItemLayout lsibBaseItemLyt;

  private ScLayoutSearchItemBaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseListItemLayout lsibBaseItemLyt) {
    this.rootView = rootView;
    this.lsibBaseItemLyt = lsibBaseItemLyt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutSearchItemBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutSearchItemBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here still lets parent supply layout params. The view is added by hand only
    // when attachToParent is true, so parent must then be non-null.
    View root = inflater.inflate(R.layout.sc_layout_search_item_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutSearchItemBaseBinding bind(@NonNull View rootView) {
    int id;
    // When the lookup fails, break leaves this block and skips the return, with id still set to
    // the view that was not found.
    missingId: {
      id = R.id.lsibBaseItemLyt;
      BaseListItemLayout lsibBaseItemLyt = ViewBindings.findChildViewById(rootView, id);
      if (lsibBaseItemLyt == null) {
        break missingId;
      }

      // The root is cast, so a tree whose root is not a ConstraintLayout throws ClassCastException
      // here.
      return new ScLayoutSearchItemBaseBinding((ConstraintLayout) rootView, lsibBaseItemLyt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
