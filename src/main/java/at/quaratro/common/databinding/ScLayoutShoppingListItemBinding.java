/*
 * Binds the shopping-list item layout, a ConstraintLayout root with ten named descendants. They
 * are a checkbox frame with checked and unchecked images, an item image, an item LinearLayout, a
 * "just added" header, title and subtitle texts, and a horizontal scroll view plus a LinearLayout
 * for quantities. inflate builds the tree, and bind resolves all ten ids in alphabetical order.
 * bind fails on the first absent id, so a binding is created only when every view was found.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScLayoutShoppingListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout checkboxLayout;

  @NonNull
  public final ImageView checkedImage;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final AppCompatTextView justAddedHeaderTextView;

  /**
   * Found by its own id, independent of quantitiesScrollView. Any nesting between the two comes
   * from the layout, not from this binding.
   */
  @NonNull
  public final LinearLayout quantitiesLinearLayout;

  @NonNull
  public final HorizontalScrollView quantitiesScrollView;

  @NonNull
  public final AppCompatTextView subtitleTextView;

  @NonNull
  public final AppCompatTextView titleTextView;

  @NonNull
  public final ImageView uncheckedImage;

  /**
   * Private and only storing references, so instances come solely from bind after every lookup
   * succeeded.
   */
  private ScLayoutShoppingListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout checkboxLayout, @NonNull ImageView checkedImage,
      @NonNull ImageView imageView, @NonNull LinearLayout itemLayout,
      @NonNull AppCompatTextView justAddedHeaderTextView,
      @NonNull LinearLayout quantitiesLinearLayout,
      @NonNull HorizontalScrollView quantitiesScrollView,
      @NonNull AppCompatTextView subtitleTextView, @NonNull AppCompatTextView titleTextView,
      @NonNull ImageView uncheckedImage) {
    this.rootView = rootView;
    this.checkboxLayout = checkboxLayout;
    this.checkedImage = checkedImage;
    this.imageView = imageView;
    this.itemLayout = itemLayout;
    this.justAddedHeaderTextView = justAddedHeaderTextView;
    this.quantitiesLinearLayout = quantitiesLinearLayout;
    this.quantitiesScrollView = quantitiesScrollView;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
    this.uncheckedImage = uncheckedImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutShoppingListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutShoppingListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here. If attachToParent is true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.sc_layout_shopping_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutShoppingListItemBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id first and breaks out on null. For example, if justAddedHeaderTextView
    // is absent, the first four lookups succeed, the fifth breaks with id set to
    // R.id.justAddedHeaderTextView, and the last five views are never searched.
    missingId: {
      id = R.id.checkboxLayout;
      FrameLayout checkboxLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkboxLayout == null) {
        break missingId;
      }

      id = R.id.checkedImage;
      ImageView checkedImage = ViewBindings.findChildViewById(rootView, id);
      if (checkedImage == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.itemLayout;
      LinearLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.justAddedHeaderTextView;
      // Each lookup casts to the declared field type, so a view that has the right id but an
      // incompatible class throws ClassCastException rather than the missing-view error.
      AppCompatTextView justAddedHeaderTextView = ViewBindings.findChildViewById(rootView, id);
      if (justAddedHeaderTextView == null) {
        break missingId;
      }

      id = R.id.quantitiesLinearLayout;
      LinearLayout quantitiesLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (quantitiesLinearLayout == null) {
        break missingId;
      }

      id = R.id.quantitiesScrollView;
      HorizontalScrollView quantitiesScrollView = ViewBindings.findChildViewById(rootView, id);
      if (quantitiesScrollView == null) {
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

      id = R.id.uncheckedImage;
      ImageView uncheckedImage = ViewBindings.findChildViewById(rootView, id);
      if (uncheckedImage == null) {
        break missingId;
      }

      // All ten references are non-null at this point. The root must be a ConstraintLayout or the
      // cast throws.
      return new ScLayoutShoppingListItemBinding((ConstraintLayout) rootView, checkboxLayout,
          checkedImage, imageView, itemLayout, justAddedHeaderTextView, quantitiesLinearLayout,
          quantitiesScrollView, subtitleTextView, titleTextView, uncheckedImage);
    }
    // id still holds the value from the lookup that failed, so the message names exactly one view,
    // the first missing in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
