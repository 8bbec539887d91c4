/*
 * Binds the views of the sc_fragment_shopping_list layout to typed final fields, so callers reach
 * them without repeated lookups. Callers either use one of the two inflate methods, which both end
 * in bind, or pass an already inflated root straight to bind. bind resolves eleven child views by
 * id in a fixed order and hands them, with the root cast to CoordinatorLayout, to the private
 * constructor. After that the instance only exposes those references and never changes them. If
 * the layout lacks any of the ids, bind fails with a NullPointerException naming the first missing
 * id.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;
import com.lorrilix.core.shopping_list.ShoppingListSwitcherView;
import com.lorrilix.core.shopping_list.search.ShoppingListSearchView;
import com.lorrilix.core.views.StyleableIconButton;

public final class ScFragmentShoppingListBinding implements ViewBinding {
  /**
   * Root of the inflated layout; it is private and reached only through getRoot, as the
   * ViewBinding contract requires.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View darkeningView;

  @NonNull
  public final FrameLayout emptyPlaceholder;

  @NonNull
  public final RecyclerView itemsRecyclerView;

  @NonNull
  public final View searchInputStartingView;

  @NonNull
  public final ShoppingListSearchView searchView;

  @NonNull
  public final ShoppingListSwitcherView switcherView;

  @NonNull
  public final MaterialCardView switcherViewContainer;

  @NonNull
  public final StyleableIconButton titleButton;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, and only after every lookup has returned a non-null view, so each field
   * is set once and is never null afterwards.
   */
  private ScFragmentShoppingListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ConstraintLayout contentLayout,
      @NonNull View darkeningView, @NonNull FrameLayout emptyPlaceholder,
      @NonNull RecyclerView itemsRecyclerView, @NonNull View searchInputStartingView,
      @NonNull ShoppingListSearchView searchView, @NonNull ShoppingListSwitcherView switcherView,
      @NonNull MaterialCardView switcherViewContainer, @NonNull StyleableIconButton titleButton,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.contentLayout = contentLayout;
    this.darkeningView = darkeningView;
    this.emptyPlaceholder = emptyPlaceholder;
    this.itemsRecyclerView = itemsRecyclerView;
    this.searchInputStartingView = searchInputStartingView;
    this.searchView = searchView;
    this.switcherView = switcherView;
    this.switcherViewContainer = switcherViewContainer;
    this.titleButton = titleButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScFragmentShoppingListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScFragmentShoppingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the inflater uses parent only to build layout params and returns
    // this layout's own root rather than parent; attaching is done by hand below.
    View root = inflater.inflate(R.layout.sc_fragment_shopping_list, parent, false);
    if (attachToParent) {
      // parent is nullable in the signature, but a true attachToParent with a null parent throws a
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScFragmentShoppingListBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out with its id.
    int id;
    // id is reassigned before each lookup, so after a break it names the view that was not found;
    // for example, if only toolbar is missing, the ten earlier lookups succeed and id ends as
    // R.id.toolbar.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.darkeningView;
      View darkeningView = ViewBindings.findChildViewById(rootView, id);
      if (darkeningView == null) {
        break missingId;
      }

      id = R.id.emptyPlaceholder;
      FrameLayout emptyPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (emptyPlaceholder == null) {
        break missingId;
      }

      id = R.id.itemsRecyclerView;
      RecyclerView itemsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (itemsRecyclerView == null) {
        break missingId;
      }

      id = R.id.searchInputStartingView;
      View searchInputStartingView = ViewBindings.findChildViewById(rootView, id);
      if (searchInputStartingView == null) {
        break missingId;
      }

      id = R.id.searchView;
      ShoppingListSearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.switcherView;
      ShoppingListSwitcherView switcherView = ViewBindings.findChildViewById(rootView, id);
      if (switcherView == null) {
        break missingId;
      }

      id = R.id.switcherViewContainer;
      MaterialCardView switcherViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (switcherViewContainer == null) {
        break missingId;
      }

      id = R.id.titleButton;
      StyleableIconButton titleButton = ViewBindings.findChildViewById(rootView, id);
      if (titleButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a CoordinatorLayout, for example
      // when the root of a different layout is passed in.
      return new ScFragmentShoppingListBinding((CoordinatorLayout) rootView, appBarLayout,
          contentLayout, darkeningView, emptyPlaceholder, itemsRecyclerView,
          searchInputStartingView, searchView, switcherView, switcherViewContainer, titleButton,
          toolbar);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
