/*
 * Holds typed references to the views of the sc_fragment_dialog_discount_sticker layout, so
 * callers can reach them without repeated id lookups. Both inflate overloads build the layout from
 * resources and pass its root to bind. bind resolves the fourteen child ids in a fixed order and
 * hands the results to the private constructor. Callers that already have an inflated root can
 * call bind directly. A binding is returned only with every field set; if any id is absent, bind
 * throws instead of returning a partial object.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.airbnb.lottie.LottieAnimationView;
import com.lorrilix.core.product.discount_sticker.DiscountStickerChooserView;
import com.lorrilix.core.product.discount_sticker.DiscountStickerErrorView;
import com.lorrilix.core.product.discount_sticker.DiscountStickerProductView;
import com.lorrilix.core.product.discount_sticker.DiscountStickerQuantitySelectorView;
import com.lorrilix.core.product.discount_sticker.DiscountStickerSuccessView;
import com.lorrilix.core.views.StyleableLoadingButton;

/**
 * Implements ViewBinding so that code written against that interface can get the root view through
 * getRoot.
 */
public final class ScFragmentDialogDiscountStickerBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is typed as FrameLayout because bind casts
   * the root it receives to that class.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final StyleableLoadingButton applyDiscountButton;

  @NonNull
  public final View backgroundProtectionView;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final LottieAnimationView discountStickerAnimation;

  @NonNull
  public final View discountStickerBackground;

  @NonNull
  public final DiscountStickerChooserView discountStickerChooser;

  @NonNull
  public final LinearLayout discountStickerContent;

  @NonNull
  public final DiscountStickerQuantitySelectorView discountStickerQuantitySelector;

  @NonNull
  public final DiscountStickerErrorView errorContainer;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final DiscountStickerProductView productView;

  @NonNull
  public final DiscountStickerSuccessView successContainer;

  @NonNull
  public final TextView title;

  /**
   * Private so that instances come only from bind, which has already rejected null lookups; the
   * constructor itself stores the references without checking them.
   */
  private ScFragmentDialogDiscountStickerBinding(@NonNull FrameLayout rootView,
      @NonNull StyleableLoadingButton applyDiscountButton,
      @NonNull View backgroundProtectionView, @NonNull AppCompatImageButton closeButton,
      @NonNull ConstraintLayout contentContainer,
      @NonNull LottieAnimationView discountStickerAnimation,
      @NonNull View discountStickerBackground,
      @NonNull DiscountStickerChooserView discountStickerChooser,
      @NonNull LinearLayout discountStickerContent,
      @NonNull DiscountStickerQuantitySelectorView discountStickerQuantitySelector,
      @NonNull DiscountStickerErrorView errorContainer, @NonNull LinearLayout footer,
      @NonNull DiscountStickerProductView productView,
      @NonNull DiscountStickerSuccessView successContainer, @NonNull TextView title) {
    this.rootView = rootView;
    this.applyDiscountButton = applyDiscountButton;
    this.backgroundProtectionView = backgroundProtectionView;
    this.closeButton = closeButton;
    this.contentContainer = contentContainer;
    this.discountStickerAnimation = discountStickerAnimation;
    this.discountStickerBackground = discountStickerBackground;
    this.discountStickerChooser = discountStickerChooser;
    this.discountStickerContent = discountStickerContent;
    this.discountStickerQuantitySelector = discountStickerQuantitySelector;
    this.errorContainer = errorContainer;
    this.footer = footer;
    this.productView = productView;
    this.successContainer = successContainer;
    this.title = title;
  }

  /**
   * Returns the exact view given to bind. For a binding made by inflate, that is the freshly
   * inflated root, which has a parent only when attachToParent was true.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater cannot turn the root element's layout_ attributes into
   * LayoutParams, and the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static ScFragmentDialogDiscountStickerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, since addView is called on
   * it.
   */
  @NonNull
  public static ScFragmentDialogDiscountStickerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build LayoutParams suited to that
    // parent while leaving the view detached. Attaching separately below means the value handed to
    // bind is the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.sc_fragment_dialog_discount_sticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if an id is missing the exception is thrown with the view
    // already added to parent.
    return bind(root);
  }

  /**
   * Looks up each id within rootView in the order below; the first lookup that returns null ends
   * with a NullPointerException naming that resource, e.g. "Missing required view with ID:
   * <package>:id/footer" when footer is absent. A found view of the wrong class fails with
   * ClassCastException at its assignment instead, and a root that is not a FrameLayout fails at
   * the cast in the return.
   */
  @NonNull
  public static ScFragmentDialogDiscountStickerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets every failed lookup jump to one error path with a single break. id
    // is set before each lookup so that after a break it still holds the id that failed.
    missingId: {
      id = R.id.applyDiscountButton;
      StyleableLoadingButton applyDiscountButton = ViewBindings.findChildViewById(rootView, id);
      if (applyDiscountButton == null) {
        break missingId;
      }

      id = R.id.backgroundProtectionView;
      View backgroundProtectionView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundProtectionView == null) {
        break missingId;
      }

      id = R.id.closeButton;
      AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.discountStickerAnimation;
      LottieAnimationView discountStickerAnimation = ViewBindings.findChildViewById(rootView, id);
      if (discountStickerAnimation == null) {
        break missingId;
      }

      id = R.id.discountStickerBackground;
      View discountStickerBackground = ViewBindings.findChildViewById(rootView, id);
      if (discountStickerBackground == null) {
        break missingId;
      }

      id = R.id.discountStickerChooser;
      DiscountStickerChooserView discountStickerChooser = ViewBindings.findChildViewById(rootView, id);
      if (discountStickerChooser == null) {
        break missingId;
      }

      id = R.id.discountStickerContent;
      LinearLayout discountStickerContent = ViewBindings.findChildViewById(rootView, id);
      if (discountStickerContent == null) {
        break missingId;
      }

      // The layout id here is discount_sticker_quantity_selector while the field is
      // discountStickerQuantitySelector, so a search for the field name will not find the id in
      // the layout.
      id = R.id.discount_sticker_quantity_selector;
      DiscountStickerQuantitySelectorView discountStickerQuantitySelector = ViewBindings.findChildViewById(rootView, id);
      if (discountStickerQuantitySelector == null) {
        break missingId;
      }

      id = R.id.errorContainer;
      DiscountStickerErrorView errorContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.productView;
      DiscountStickerProductView productView = ViewBindings.findChildViewById(rootView, id);
      if (productView == null) {
        break missingId;
      }

      id = R.id.successContainer;
      DiscountStickerSuccessView successContainer = ViewBindings.findChildViewById(rootView, id);
      if (successContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned a view. The cast requires the layout's top
      // element to be a FrameLayout.
      return new ScFragmentDialogDiscountStickerBinding((FrameLayout) rootView, applyDiscountButton,
          backgroundProtectionView, closeButton, contentContainer, discountStickerAnimation,
          discountStickerBackground, discountStickerChooser, discountStickerContent,
          discountStickerQuantitySelector, errorContainer, footer, productView, successContainer,
          title);
    }
    // Reached only through a break, so id is the first missing id in lookup order; ids after it
    // were never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
