/*
 * Binds the product-chooser layout: a ConstraintLayout root holding a title, a subtitle, cancel
 * and add-to-cart buttons, two dividers and a product RecyclerView. inflate creates the layout's
 * own root and attaches it to a parent only on request. bind then checks eight required children
 * in a fixed order and casts the root to ConstraintLayout. If a child is missing, bind throws a
 * NullPointerException naming its ID.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScLayoutProductChooserBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout so getRoot returns it without a cast at call sites; the value comes
   * from the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton addToCartButton;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final AppCompatImageButton cancelButton;

  @NonNull
  public final ConstraintLayout contentContainerLayout;

  @NonNull
  public final RecyclerView productsRecyclerView;

  @NonNull
  public final AppCompatTextView subtitleTextView;

  @NonNull
  public final AppCompatTextView titleTextView;

  @NonNull
  public final View topDivider;

  private ScLayoutProductChooserBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton addToCartButton, @NonNull View bottomDivider,
      @NonNull AppCompatImageButton cancelButton,
      @NonNull ConstraintLayout contentContainerLayout,
      @NonNull RecyclerView productsRecyclerView, @NonNull AppCompatTextView subtitleTextView,
      @NonNull AppCompatTextView titleTextView, @NonNull View topDivider) {
    this.rootView = rootView;
    this.addToCartButton = addToCartButton;
    this.bottomDivider = bottomDivider;
    this.cancelButton = cancelButton;
    this.contentContainerLayout = contentContainerLayout;
    this.productsRecyclerView = productsRecyclerView;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutProductChooserBinding inflate(@NonNull LayoutInflater inflater) {
    // Form without a parent: no parent layout parameters are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutProductChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout parameters from parent while
    // keeping the view detached. Inflating with attach true would return parent instead of the new
    // root, and bind needs the layout's own root.
    View root = inflater.inflate(R.layout.sc_layout_product_chooser, parent, false);
    if (attachToParent) {
      // parent is used only here, so attachToParent true with a null parent throws
      // NullPointerException, while false accepts a null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutProductChooserBinding bind(@NonNull View rootView) {
    // Tracks the ID being checked, so the failure path can name the child that ended the lookup.
    int id;
    missingId: {
      id = R.id.addToCartButton;
      AppCompatButton addToCartButton = ViewBindings.findChildViewById(rootView, id);
      if (addToCartButton == null) {
        break missingId;
      }

      id = R.id.bottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      AppCompatImageButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.contentContainerLayout;
      ConstraintLayout contentContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentContainerLayout == null) {
        break missingId;
      }

      id = R.id.productsRecyclerView;
      RecyclerView productsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (productsRecyclerView == null) {
        break missingId;
      }

      id = R.id.subtitleTextView;
      AppCompatTextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.topDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      // The cast assumes rootView is this layout's ConstraintLayout root; any other view passed to
      // bind throws ClassCastException even when every child was found.
      return new ScLayoutProductChooserBinding((ConstraintLayout) rootView, addToCartButton,
          bottomDivider, cancelButton, contentContainerLayout, productsRecyclerView,
          subtitleTextView, titleTextView, topDivider);
    }
    // When a lookup fails, id holds that child's ID, and its resource name is put into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
