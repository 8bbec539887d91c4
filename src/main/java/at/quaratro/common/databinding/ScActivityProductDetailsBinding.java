/*
 * Wraps the sc_activity_product_details view tree in a holder with thirteen public view fields.
 * These are the FrameLayout root, exposed a second time, four text views, an image and its
 * container, two constraint Barriers, a toolbar, and BadgesLayout, PriceLayout and QuantityButton
 * views from com.lorrilix.core. inflate creates the tree and calls bind. bind takes the root as
 * apdRootLyt, then resolves the twelve remaining views by id, stopping at the first missing one
 * and throwing a NullPointerException that names it.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.lorrilix.core.views.list_items.BadgesLayout;
import com.lorrilix.core.views.list_items.PriceLayout;
import com.lorrilix.core.views.quantity.QuantityButton;

public final class ScActivityProductDetailsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * apdRootLyt is the same object as rootView, because bind assigns the root to it directly; it is
   * not a separate child in the tree.
   */
  @NonNull
  public final FrameLayout apdRootLyt;

  @NonNull
  public final BadgesLayout badge;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final AppCompatTextView descriptionLabel;

  /**
   * Barriers are found by id like any other view, so the layout must declare both of them for bind
   * to succeed.
   */
  @NonNull
  public final Barrier horizontalBarrier;

  @NonNull
  public final PriceLayout price;

  @NonNull
  public final AppCompatImageView productImage;

  @NonNull
  public final ConstraintLayout productImageContainer;

  @NonNull
  public final AppCompatTextView productTitle;

  @NonNull
  public final AppCompatTextView productUnitDescription;

  @NonNull
  public final QuantityButton quantityButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final Barrier verticalBarrier;

  private ScActivityProductDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout apdRootLyt, @NonNull BadgesLayout badge,
      @NonNull AppCompatTextView description, @NonNull AppCompatTextView descriptionLabel,
      @NonNull Barrier horizontalBarrier, @NonNull PriceLayout price,
      @NonNull AppCompatImageView productImage, @NonNull ConstraintLayout productImageContainer,
      @NonNull AppCompatTextView productTitle, @NonNull AppCompatTextView productUnitDescription,
      @NonNull QuantityButton quantityButton, @NonNull Toolbar toolbar,
      @NonNull Barrier verticalBarrier) {
    this.rootView = rootView;
    this.apdRootLyt = apdRootLyt;
    this.badge = badge;
    this.description = description;
    this.descriptionLabel = descriptionLabel;
    this.horizontalBarrier = horizontalBarrier;
    this.price = price;
    this.productImage = productImage;
    this.productImageContainer = productImageContainer;
    this.productTitle = productTitle;
    this.productUnitDescription = productUnitDescription;
    this.quantityButton = quantityButton;
    this.toolbar = toolbar;
    this.verticalBarrier = verticalBarrier;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScActivityProductDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScActivityProductDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sc_activity_product_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScActivityProductDetailsBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the one that was not found.
    int id;
    missingId: {
      // The root is taken as apdRootLyt without a lookup, because findChildViewById never matches
      // the root itself. A root that is not a FrameLayout throws ClassCastException here, before
      // any id is checked. No break can occur before id is first set below, so the throw path
      // always has a defined id.
      FrameLayout apdRootLyt = (FrameLayout) rootView;

      // The twelve lookups run in field order. If both badge and toolbar are missing, only badge's
      // name reaches the exception, and toolbar is never searched.
      id = R.id.badge;
      BadgesLayout badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.description;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.descriptionLabel;
      AppCompatTextView descriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLabel == null) {
        break missingId;
      }

      id = R.id.horizontalBarrier;
      Barrier horizontalBarrier = ViewBindings.findChildViewById(rootView, id);
      if (horizontalBarrier == null) {
        break missingId;
      }

      id = R.id.price;
      PriceLayout price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.productImage;
      AppCompatImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.productImageContainer;
      ConstraintLayout productImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (productImageContainer == null) {
        break missingId;
      }

      id = R.id.productTitle;
      AppCompatTextView productTitle = ViewBindings.findChildViewById(rootView, id);
      if (productTitle == null) {
        break missingId;
      }

      id = R.id.productUnitDescription;
      AppCompatTextView productUnitDescription = ViewBindings.findChildViewById(rootView, id);
      if (productUnitDescription == null) {
        break missingId;
      }

      id = R.id.quantityButton;
      QuantityButton quantityButton = ViewBindings.findChildViewById(rootView, id);
      if (quantityButton == null) {
        break missingId;
      }

      // If the same id appears under more than one child of the root, the lookup returns the match
      // found under the earliest child.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.verticalBarrier;
      Barrier verticalBarrier = ViewBindings.findChildViewById(rootView, id);
      if (verticalBarrier == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so getRoot() and apdRootLyt refer to one
      // FrameLayout.
      return new ScActivityProductDetailsBinding((FrameLayout) rootView, apdRootLyt, badge,
          description, descriptionLabel, horizontalBarrier, price, productImage,
          productImageContainer, productTitle, productUnitDescription, quantityButton, toolbar,
          verticalBarrier);
    }
    // This line is reached only through a break, so id holds the last value assigned inside the
    // block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
