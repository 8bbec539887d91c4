/*
 * Binds the cart quantity control: a background, two helper views, a button container, increment
 * and decrement buttons each with two icon buttons, and a QuantityTextSwitcher. inflate attaches
 * the layout's views into a required parent and binds against that parent, so the binding root is
 * the parent itself. bind looks up all eleven child views in a fixed order and builds the binding
 * only when every one is found, otherwise throwing with the first missing id's name. Each field is
 * final and set once in the private constructor, so a binding always refers to the views found at
 * bind time.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.lorrilix.core.views.quantity.QuantityTextSwitcher;

public final class ScLayoutCartQuantityBinding implements ViewBinding {
  /**
   * Holds the parent passed to inflate or the view passed to bind; the quantity views are its
   * descendants.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View leftThirdHelper;

  @NonNull
  public final View quantityBackground;

  /**
   * Bound as a ConstraintLayout; a view with this id of another type fails with ClassCastException
   * during bind.
   */
  @NonNull
  public final ConstraintLayout quantityButtonsLayout;

  @NonNull
  public final AppCompatImageButton quantityDecrementButton;

  @NonNull
  public final AppCompatImageButton quantityDecrementButtonMinusIcon;

  @NonNull
  public final AppCompatImageButton quantityDecrementButtonRemoveIcon;

  @NonNull
  public final AppCompatImageButton quantityIncrementButton;

  @NonNull
  public final AppCompatImageButton quantityIncrementButtonAddIcon;

  @NonNull
  public final AppCompatImageButton quantityIncrementButtonPlusIcon;

  /**
   * Typed as a QuantityTextSwitcher, so the view with this id must be of that class.
   */
  @NonNull
  public final QuantityTextSwitcher quantityTextSwitcher;

  @NonNull
  public final View rightThirdHelper;

  /**
   * Private, so instances come only from bind, after all eleven views have been found.
   */
  private ScLayoutCartQuantityBinding(@NonNull View rootView, @NonNull View leftThirdHelper,
      @NonNull View quantityBackground, @NonNull ConstraintLayout quantityButtonsLayout,
      @NonNull AppCompatImageButton quantityDecrementButton,
      @NonNull AppCompatImageButton quantityDecrementButtonMinusIcon,
      @NonNull AppCompatImageButton quantityDecrementButtonRemoveIcon,
      @NonNull AppCompatImageButton quantityIncrementButton,
      @NonNull AppCompatImageButton quantityIncrementButtonAddIcon,
      @NonNull AppCompatImageButton quantityIncrementButtonPlusIcon,
      @NonNull QuantityTextSwitcher quantityTextSwitcher, @NonNull View rightThirdHelper) {
    this.rootView = rootView;
    this.leftThirdHelper = leftThirdHelper;
    this.quantityBackground = quantityBackground;
    this.quantityButtonsLayout = quantityButtonsLayout;
    this.quantityDecrementButton = quantityDecrementButton;
    this.quantityDecrementButtonMinusIcon = quantityDecrementButtonMinusIcon;
    this.quantityDecrementButtonRemoveIcon = quantityDecrementButtonRemoveIcon;
    this.quantityIncrementButton = quantityIncrementButton;
    this.quantityIncrementButtonAddIcon = quantityIncrementButtonAddIcon;
    this.quantityIncrementButtonPlusIcon = quantityIncrementButtonPlusIcon;
    this.quantityTextSwitcher = quantityTextSwitcher;
    this.rightThirdHelper = rightThirdHelper;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutCartQuantityBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the views are attached into it and it is then used as the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent this overload attaches, so the inflated children become part of
    // parent.
    inflater.inflate(R.layout.sc_layout_cart_quantity, parent);
    // bind searches parent, so a parent that already holds views with the same ids can match those
    // instead.
    return bind(parent);
  }

  @NonNull
  public static ScLayoutCartQuantityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Lookups follow declaration order; if both leftThirdHelper and rightThirdHelper are absent,
      // leftThirdHelper is the one reported.
      id = R.id.leftThirdHelper;
      View leftThirdHelper = ViewBindings.findChildViewById(rootView, id);
      if (leftThirdHelper == null) {
        break missingId;
      }

      id = R.id.quantityBackground;
      View quantityBackground = ViewBindings.findChildViewById(rootView, id);
      if (quantityBackground == null) {
        break missingId;
      }

      id = R.id.quantityButtonsLayout;
      // findChildViewById returns the type expected by the assignment, so a mismatched view type
      // throws ClassCastException.
      ConstraintLayout quantityButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (quantityButtonsLayout == null) {
        break missingId;
      }

      id = R.id.quantityDecrementButton;
      AppCompatImageButton quantityDecrementButton = ViewBindings.findChildViewById(rootView, id);
      if (quantityDecrementButton == null) {
        break missingId;
      }

      id = R.id.quantityDecrementButtonMinusIcon;
      AppCompatImageButton quantityDecrementButtonMinusIcon = ViewBindings.findChildViewById(rootView, id);
      if (quantityDecrementButtonMinusIcon == null) {
        break missingId;
      }

      id = R.id.quantityDecrementButtonRemoveIcon;
      AppCompatImageButton quantityDecrementButtonRemoveIcon = ViewBindings.findChildViewById(rootView, id);
      if (quantityDecrementButtonRemoveIcon == null) {
        break missingId;
      }

      id = R.id.quantityIncrementButton;
      AppCompatImageButton quantityIncrementButton = ViewBindings.findChildViewById(rootView, id);
      if (quantityIncrementButton == null) {
        break missingId;
      }

      id = R.id.quantityIncrementButtonAddIcon;
      AppCompatImageButton quantityIncrementButtonAddIcon = ViewBindings.findChildViewById(rootView, id);
      if (quantityIncrementButtonAddIcon == null) {
        break missingId;
      }

      id = R.id.quantityIncrementButtonPlusIcon;
      AppCompatImageButton quantityIncrementButtonPlusIcon = ViewBindings.findChildViewById(rootView, id);
      if (quantityIncrementButtonPlusIcon == null) {
        break missingId;
      }

      id = R.id.quantityTextSwitcher;
      // A missing switcher stops the block here, even though every earlier lookup succeeded.
      QuantityTextSwitcher quantityTextSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (quantityTextSwitcher == null) {
        break missingId;
      }

      id = R.id.rightThirdHelper;
      View rightThirdHelper = ViewBindings.findChildViewById(rootView, id);
      if (rightThirdHelper == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null views.
      return new ScLayoutCartQuantityBinding(rootView, leftThirdHelper, quantityBackground,
          quantityButtonsLayout, quantityDecrementButton, quantityDecrementButtonMinusIcon,
          quantityDecrementButtonRemoveIcon, quantityIncrementButton, quantityIncrementButtonAddIcon,
          quantityIncrementButtonPlusIcon, quantityTextSwitcher, rightThirdHelper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Any missing child ends bind with this exception, so no partly filled binding is ever
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
