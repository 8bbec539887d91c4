/*
 * Wraps the category item layout in one object with a typed field per child view: a
 * ConstraintLayout root holding two image views, a price text, a title text and a QuantityButton.
 * inflate creates the views and passes the new root to bind. bind looks up each child by id and
 * builds the object only when all five are found. A view already inflated from the same layout can
 * be passed straight to bind.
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

import com.lorrilix.core.views.quantity.QuantityButton;

public final class ScLayoutCategoryItemBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind casts whatever view it receives to
   * ConstraintLayout before storing it here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView lciAgeRestrictionImg;

  @NonNull
  public final QuantityButton lciCartQuantityLyt;

  @NonNull
  public final AppCompatTextView lciPriceTxt;

  @NonNull
  public final AppCompatImageView lciProductImg;

  @NonNull
  public final AppCompatTextView lciTitleTxt;

  private ScLayoutCategoryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView lciAgeRestrictionImg, @NonNull QuantityButton lciCartQuantityLyt,
      @NonNull AppCompatTextView lciPriceTxt, @NonNull AppCompatImageView lciProductImg,
      @NonNull AppCompatTextView lciTitleTxt) {
    this.rootView = rootView;
    this.lciAgeRestrictionImg = lciAgeRestrictionImg;
    this.lciCartQuantityLyt = lciCartQuantityLyt;
    this.lciPriceTxt = lciPriceTxt;
    this.lciProductImg = lciProductImg;
    this.lciTitleTxt = lciTitleTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutCategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root gets no layout params from a parent
    // and the caller attaches it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params; the addView below does the
    // attaching, which means parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.sc_layout_category_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutCategoryItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The lookups run in a fixed order and stop at the first absent view: if only the price text
    // is missing, id holds R.id.lciPriceTxt when the block is left, and the last two lookups never
    // run.
    missingId: {
      id = R.id.lciAgeRestrictionImg;
      AppCompatImageView lciAgeRestrictionImg = ViewBindings.findChildViewById(rootView, id);
      if (lciAgeRestrictionImg == null) {
        break missingId;
      }

      id = R.id.lciCartQuantityLyt;
      QuantityButton lciCartQuantityLyt = ViewBindings.findChildViewById(rootView, id);
      if (lciCartQuantityLyt == null) {
        break missingId;
      }

      id = R.id.lciPriceTxt;
      AppCompatTextView lciPriceTxt = ViewBindings.findChildViewById(rootView, id);
      if (lciPriceTxt == null) {
        break missingId;
      }

      id = R.id.lciProductImg;
      AppCompatImageView lciProductImg = ViewBindings.findChildViewById(rootView, id);
      if (lciProductImg == null) {
        break missingId;
      }

      id = R.id.lciTitleTxt;
      AppCompatTextView lciTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (lciTitleTxt == null) {
        break missingId;
      }

      // Reached only when all five lookups returned a view; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new ScLayoutCategoryItemBinding((ConstraintLayout) rootView, lciAgeRestrictionImg,
          lciCartQuantityLyt, lciPriceTxt, lciProductImg, lciTitleTxt);
    }
    // Turns the id kept from the failed lookup into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
