/*
 * Binds ten views of a search layout, including an edit field, icon images, a category layout, a
 * search content layout and several ConstraintLayout containers. The layout is inflated straight
 * into a caller-supplied parent, which then serves as the binding's root. inflate requires a
 * non-null parent, adds the layout's children to it and calls bind on that parent. bind looks up
 * each ID in a fixed order and throws, naming the first one missing, so a returned binding holds
 * no null views.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.lorrilix.core.search.SearchContentLayout;
import com.lorrilix.core.search.category.CategoryLayout;

public final class ScLayoutNoBarcodeSearchBinding implements ViewBinding {
  /**
   * After inflate this is the parent passed in, so getRoot returns a container that other code may
   * also add children to.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final View lnbsBackgroundProtection;

  @NonNull
  public final CategoryLayout lnbsCategoryLyt;

  @NonNull
  public final AppCompatImageView lnbsClearImg;

  @NonNull
  public final SearchContentLayout lnbsSearchContentLyt;

  @NonNull
  public final AppCompatEditText lnbsSearchEdt;

  @NonNull
  public final AppCompatImageView lnbsSearchImg;

  @NonNull
  public final ConstraintLayout lnbsSearchInputLyt;

  @NonNull
  public final ConstraintLayout lnbsSearchLyt;

  @NonNull
  public final ConstraintLayout searchBarContainer;

  private ScLayoutNoBarcodeSearchBinding(@NonNull View rootView,
      @NonNull AppCompatImageView close, @NonNull View lnbsBackgroundProtection,
      @NonNull CategoryLayout lnbsCategoryLyt, @NonNull AppCompatImageView lnbsClearImg,
      @NonNull SearchContentLayout lnbsSearchContentLyt, @NonNull AppCompatEditText lnbsSearchEdt,
      @NonNull AppCompatImageView lnbsSearchImg, @NonNull ConstraintLayout lnbsSearchInputLyt,
      @NonNull ConstraintLayout lnbsSearchLyt, @NonNull ConstraintLayout searchBarContainer) {
    this.rootView = rootView;
    this.close = close;
    this.lnbsBackgroundProtection = lnbsBackgroundProtection;
    this.lnbsCategoryLyt = lnbsCategoryLyt;
    this.lnbsClearImg = lnbsClearImg;
    this.lnbsSearchContentLyt = lnbsSearchContentLyt;
    this.lnbsSearchEdt = lnbsSearchEdt;
    this.lnbsSearchImg = lnbsSearchImg;
    this.lnbsSearchInputLyt = lnbsSearchInputLyt;
    this.lnbsSearchLyt = lnbsSearchLyt;
    this.searchBarContainer = searchBarContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutNoBarcodeSearchBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check gives a clear message naming the argument, before the inflater is asked
    // to add children to a null group.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a parent and no attach flag adds the layout's views to parent immediately.
    inflater.inflate(R.layout.sc_layout_no_barcode_search, parent);
    // Binding parent, rather than a returned child, is what lets the lookups below find the views
    // that were just added.
    return bind(parent);
  }

  @NonNull
  public static ScLayoutNoBarcodeSearchBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, after a break, it still holds the ID that was not
    // found.
    int id;
    // Any failed lookup breaks to the code after this block. Because lookups follow a fixed order,
    // only the earliest missing ID is reported; for example, if both lnbsClearImg and
    // searchBarContainer are absent, the message names lnbsClearImg.
    missingId: {
      id = R.id.close;
      // findChildViewById searches the children of rootView, so rootView's own ID is never
      // matched.
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.lnbsBackgroundProtection;
      View lnbsBackgroundProtection = ViewBindings.findChildViewById(rootView, id);
      if (lnbsBackgroundProtection == null) {
        break missingId;
      }

      id = R.id.lnbsCategoryLyt;
      CategoryLayout lnbsCategoryLyt = ViewBindings.findChildViewById(rootView, id);
      if (lnbsCategoryLyt == null) {
        break missingId;
      }

      id = R.id.lnbsClearImg;
      AppCompatImageView lnbsClearImg = ViewBindings.findChildViewById(rootView, id);
      if (lnbsClearImg == null) {
        break missingId;
      }

      id = R.id.lnbsSearchContentLyt;
      // A view with this ID but another class fails the assignment to this custom type with a
      // ClassCastException, not a null result.
      SearchContentLayout lnbsSearchContentLyt = ViewBindings.findChildViewById(rootView, id);
      if (lnbsSearchContentLyt == null) {
        break missingId;
      }

      id = R.id.lnbsSearchEdt;
      AppCompatEditText lnbsSearchEdt = ViewBindings.findChildViewById(rootView, id);
      if (lnbsSearchEdt == null) {
        break missingId;
      }

      id = R.id.lnbsSearchImg;
      AppCompatImageView lnbsSearchImg = ViewBindings.findChildViewById(rootView, id);
      if (lnbsSearchImg == null) {
        break missingId;
      }

      id = R.id.lnbsSearchInputLyt;
      ConstraintLayout lnbsSearchInputLyt = ViewBindings.findChildViewById(rootView, id);
      if (lnbsSearchInputLyt == null) {
        break missingId;
      }

      id = R.id.lnbsSearchLyt;
      ConstraintLayout lnbsSearchLyt = ViewBindings.findChildViewById(rootView, id);
      if (lnbsSearchLyt == null) {
        break missingId;
      }

      id = R.id.searchBarContainer;
      ConstraintLayout searchBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchBarContainer == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Three adjacent ConstraintLayout
      // parameters mean that swapping two of them would still compile but bind the wrong views.
      return new ScLayoutNoBarcodeSearchBinding(rootView, close, lnbsBackgroundProtection,
          lnbsCategoryLyt, lnbsClearImg, lnbsSearchContentLyt, lnbsSearchEdt, lnbsSearchImg,
          lnbsSearchInputLyt, lnbsSearchLyt, searchBarContainer);
    }
    // Resolves the numeric ID to its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
