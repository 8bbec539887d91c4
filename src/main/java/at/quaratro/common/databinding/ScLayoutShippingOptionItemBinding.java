/*
 * Gives typed access to a shipping-option row: a ConstraintLayout root holding a title text, a
 * description text and a selection image. Both inflate overloads end in bind. bind looks up the
 * three children in a fixed order and stops at the first one that is absent, throwing with that
 * view's resource name. The fields are final and set once, so a binding keeps pointing at the
 * views found at bind time.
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

public final class ScLayoutShippingOptionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView lsoiDescriptionTxt;

  @NonNull
  public final AppCompatImageView lsoiSelectedImg;

  @NonNull
  public final AppCompatTextView lsoiTitleTxt;

  private ScLayoutShippingOptionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView lsoiDescriptionTxt,
      @NonNull AppCompatImageView lsoiSelectedImg, @NonNull AppCompatTextView lsoiTitleTxt) {
    this.rootView = rootView;
    this.lsoiDescriptionTxt = lsoiDescriptionTxt;
    this.lsoiSelectedImg = lsoiSelectedImg;
    this.lsoiTitleTxt = lsoiTitleTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutShippingOptionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutShippingOptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used here only for layout params. Attaching happens below through addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.sc_layout_shipping_option_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutShippingOptionItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order description, selected image, title. If both the description and the
    // title are absent, the error names only the description, because the first break ends the
    // block.
    missingId: {
      id = R.id.lsoiDescriptionTxt;
      AppCompatTextView lsoiDescriptionTxt = ViewBindings.findChildViewById(rootView, id);
      if (lsoiDescriptionTxt == null) {
        break missingId;
      }

      id = R.id.lsoiSelectedImg;
      AppCompatImageView lsoiSelectedImg = ViewBindings.findChildViewById(rootView, id);
      if (lsoiSelectedImg == null) {
        break missingId;
      }

      id = R.id.lsoiTitleTxt;
      AppCompatTextView lsoiTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (lsoiTitleTxt == null) {
        break missingId;
      }

      // Control reaches this line only when all three lookups returned views. The root cast fails
      // with ClassCastException if the root is not a ConstraintLayout.
      return new ScLayoutShippingOptionItemBinding((ConstraintLayout) rootView, lsoiDescriptionTxt,
          lsoiSelectedImg, lsoiTitleTxt);
    }
    // This line is reached only through a break, so id holds the last id tried. For example, it
    // holds the title's id when the first two views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
