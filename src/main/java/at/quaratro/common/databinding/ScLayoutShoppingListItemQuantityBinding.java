/*
 * Binds a shopping-list quantity layout whose root is a MaterialCardView holding a custom-quantity
 * image, an EditText for custom input, a predefined-quantity text and a remove icon. Both inflate
 * overloads end in bind. bind resolves the four views in alphabetical order and builds the binding
 * only if all are found. Otherwise it throws with the resource name of the first one missing.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.google.android.material.card.MaterialCardView;

public final class ScLayoutShoppingListItemQuantityBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView customQuantityImage;

  @NonNull
  public final EditText customQuantityInput;

  @NonNull
  public final TextView predefinedQuantity;

  @NonNull
  public final ImageView removeIcon;

  private ScLayoutShoppingListItemQuantityBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView customQuantityImage, @NonNull EditText customQuantityInput,
      @NonNull TextView predefinedQuantity, @NonNull ImageView removeIcon) {
    this.rootView = rootView;
    this.customQuantityImage = customQuantityImage;
    this.customQuantityInput = customQuantityInput;
    this.predefinedQuantity = predefinedQuantity;
    this.removeIcon = removeIcon;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutShoppingListItemQuantityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutShoppingListItemQuantityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent contributes layout params only. It must be non-null when attachToParent is true,
    // because addView is called on it below.
    View root = inflater.inflate(R.layout.sc_layout_shopping_list_item_quantity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutShoppingListItemQuantityBinding bind(@NonNull View rootView) {
    int id;
    // For example, if predefinedQuantity is absent, the image and input are found, the third
    // lookup breaks with id set to R.id.predefinedQuantity, and removeIcon is never searched.
    missingId: {
      id = R.id.customQuantityImage;
      ImageView customQuantityImage = ViewBindings.findChildViewById(rootView, id);
      if (customQuantityImage == null) {
        break missingId;
      }

      id = R.id.customQuantityInput;
      // The generic lookup casts to EditText, so a view with this id but a class that is not an
      // EditText throws ClassCastException here.
      EditText customQuantityInput = ViewBindings.findChildViewById(rootView, id);
      if (customQuantityInput == null) {
        break missingId;
      }

      id = R.id.predefinedQuantity;
      TextView predefinedQuantity = ViewBindings.findChildViewById(rootView, id);
      if (predefinedQuantity == null) {
        break missingId;
      }

      id = R.id.removeIcon;
      ImageView removeIcon = ViewBindings.findChildViewById(rootView, id);
      if (removeIcon == null) {
        break missingId;
      }

      // The root is cast to MaterialCardView, so a different root class throws ClassCastException
      // even when all four children were found.
      return new ScLayoutShoppingListItemQuantityBinding((MaterialCardView) rootView,
          customQuantityImage, customQuantityInput, predefinedQuantity, removeIcon);
    }
    // id is left at the failed lookup's value, which getResourceName turns into a readable name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
