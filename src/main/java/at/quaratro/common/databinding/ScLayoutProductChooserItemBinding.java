/*
 * Binds one row of the product chooser: a ConstraintLayout root with an age-verification badge, a
 * check mark, a product image, a title and a unit/price text. inflate builds the row's own root,
 * optionally adds it to a parent, and passes that root to bind. bind finds the five children in a
 * fixed order and casts the root to ConstraintLayout. If a child is missing, bind throws a
 * NullPointerException naming that child's ID.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScLayoutProductChooserItemBinding implements ViewBinding {
  /**
   * Stored as a ConstraintLayout, so getRoot can return the row's root typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ageVerificationBadge;

  @NonNull
  public final AppCompatImageView checkImageView;

  @NonNull
  public final AppCompatImageView productImageView;

  @NonNull
  public final AppCompatTextView titleTextView;

  @NonNull
  public final AppCompatTextView unitDescriptionAndPriceText;

  private ScLayoutProductChooserItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ageVerificationBadge,
      @NonNull AppCompatImageView checkImageView,
      @NonNull AppCompatImageView productImageView,
      @NonNull AppCompatTextView titleTextView,
      @NonNull AppCompatTextView unitDescriptionAndPriceText) {
    this.rootView = rootView;
    this.ageVerificationBadge = ageVerificationBadge;
    this.checkImageView = checkImageView;
    this.productImageView = productImageView;
    this.titleTextView = titleTextView;
    this.unitDescriptionAndPriceText = unitDescriptionAndPriceText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutProductChooserItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Form without a parent: the row is inflated without parent layout parameters and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutProductChooserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when a parent is given, so the call returns the row's own
    // root for bind, while parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.sc_layout_product_chooser_item, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent; with null, this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutProductChooserItemBinding bind(@NonNull View rootView) {
    // Holds the child ID under lookup, so the failure path names the exact view that was not
    // found.
    int id;
    // Each null lookup breaks out here in order, so with several children missing only the first,
    // starting from ageVerificationBadge, is reported.
    missingId: {
      id = R.id.ageVerificationBadge;
      AppCompatImageView ageVerificationBadge = ViewBindings.findChildViewById(rootView, id);
      if (ageVerificationBadge == null) {
        break missingId;
      }

      id = R.id.checkImageView;
      AppCompatImageView checkImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkImageView == null) {
        break missingId;
      }

      id = R.id.productImageView;
      AppCompatImageView productImageView = ViewBindings.findChildViewById(rootView, id);
      if (productImageView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.unitDescriptionAndPriceText;
      AppCompatTextView unitDescriptionAndPriceText = ViewBindings.findChildViewById(rootView, id);
      if (unitDescriptionAndPriceText == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be a ConstraintLayout; otherwise
      // ClassCastException is thrown after all children were found.
      return new ScLayoutProductChooserItemBinding((ConstraintLayout) rootView,
          ageVerificationBadge, checkImageView, productImageView, titleTextView,
          unitDescriptionAndPriceText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
