/*
 * Binds the category search layout, merged into a caller's parent, to typed fields. The fields are
 * an empty-state FrameLayout, a CategoryListLayout, a ProgressBar, a text view and a RecyclerView.
 * inflate appends the layout's views to the parent and binds the parent, so that parent both holds
 * the views and is what getRoot returns. bind can also be called on any view that already contains
 * these children.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.lorrilix.core.search.category.CategoryListLayout;

public final class ScLayoutCategorySearchBinding implements ViewBinding {
  /**
   * Not a separately inflated view but the view passed to bind, which after inflate is the
   * caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout emptyStateContainer;

  @NonNull
  public final CategoryListLayout lcsCategoriesLyt;

  @NonNull
  public final ProgressBar lcsLoadingPb;

  @NonNull
  public final AppCompatTextView lcsMissingCharTxt;

  @NonNull
  public final RecyclerView lcsSearchContentRV;

  private ScLayoutCategorySearchBinding(@NonNull View rootView,
      @NonNull FrameLayout emptyStateContainer, @NonNull CategoryListLayout lcsCategoriesLyt,
      @NonNull ProgressBar lcsLoadingPb, @NonNull AppCompatTextView lcsMissingCharTxt,
      @NonNull RecyclerView lcsSearchContentRV) {
    this.rootView = rootView;
    this.emptyStateContainer = emptyStateContainer;
    this.lcsCategoriesLyt = lcsCategoriesLyt;
    this.lcsLoadingPb = lcsLoadingPb;
    this.lcsMissingCharTxt = lcsMissingCharTxt;
    this.lcsSearchContentRV = lcsSearchContentRV;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutCategorySearchBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked before inflating so a null parent gives an exception naming the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Adds the layout's children to parent; the return value is ignored because parent is the view
    // bind needs.
    inflater.inflate(R.layout.sc_layout_category_search, parent);
    return bind(parent);
  }

  @NonNull
  public static ScLayoutCategorySearchBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The five lookups run in field order: if both emptyStateContainer and lcsLoadingPb are
    // absent, the block is left at the first lookup and the message names only
    // emptyStateContainer.
    missingId: {
      id = R.id.emptyStateContainer;
      FrameLayout emptyStateContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateContainer == null) {
        break missingId;
      }

      id = R.id.lcsCategoriesLyt;
      CategoryListLayout lcsCategoriesLyt = ViewBindings.findChildViewById(rootView, id);
      if (lcsCategoriesLyt == null) {
        break missingId;
      }

      id = R.id.lcsLoadingPb;
      ProgressBar lcsLoadingPb = ViewBindings.findChildViewById(rootView, id);
      if (lcsLoadingPb == null) {
        break missingId;
      }

      id = R.id.lcsMissingCharTxt;
      AppCompatTextView lcsMissingCharTxt = ViewBindings.findChildViewById(rootView, id);
      if (lcsMissingCharTxt == null) {
        break missingId;
      }

      id = R.id.lcsSearchContentRV;
      RecyclerView lcsSearchContentRV = ViewBindings.findChildViewById(rootView, id);
      if (lcsSearchContentRV == null) {
        break missingId;
      }

      // Reached only after every lookup returned a view, so no field of the result is null.
      return new ScLayoutCategorySearchBinding(rootView, emptyStateContainer, lcsCategoriesLyt,
          lcsLoadingPb, lcsMissingCharTxt, lcsSearchContentRV);
    }
    // getResourceName gives the full name of the id kept from the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
