/*
 * Binds the ingredient item layout, whose root is a ConstraintLayout, to typed references for its
 * icon and four text views. Both inflate variants create a fresh root and hand it to bind, which
 * checks all five children in order and throws naming the first absent ID. The one-argument form
 * inflates with no parent and no attachment.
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

public final class ScLayoutIngredientItemBinding implements ViewBinding {
  /**
   * Kept as ConstraintLayout so callers of getRoot need no cast; bind performs the cast once.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView liiDescriptionTxt;

  @NonNull
  public final AppCompatImageView liiIconImg;

  @NonNull
  public final AppCompatTextView liiPerUnitTxt;

  @NonNull
  public final AppCompatTextView liiPriceTxt;

  @NonNull
  public final AppCompatTextView liiTitleTxt;

  private ScLayoutIngredientItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView liiDescriptionTxt, @NonNull AppCompatImageView liiIconImg,
      @NonNull AppCompatTextView liiPerUnitTxt, @NonNull AppCompatTextView liiPriceTxt,
      @NonNull AppCompatTextView liiTitleTxt) {
    this.rootView = rootView;
    this.liiDescriptionTxt = liiDescriptionTxt;
    this.liiIconImg = liiIconImg;
    this.liiPerUnitTxt = liiPerUnitTxt;
    this.liiPriceTxt = liiPriceTxt;
    this.liiTitleTxt = liiTitleTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutIngredientItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater only so the root gets layout parameters from it. Attachment
   * is left false there and done separately with addView, so passing attachToParent true with a
   * null parent fails at addView with a NullPointerException after inflation.
   */
  @NonNull
  public static ScLayoutIngredientItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sc_layout_ingredient_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutIngredientItemBinding bind(@NonNull View rootView) {
    // Always holds the most recently attempted ID, which is what the error path reports.
    int id;
    missingId: {
      id = R.id.lii_description_txt;
      AppCompatTextView liiDescriptionTxt = ViewBindings.findChildViewById(rootView, id);
      if (liiDescriptionTxt == null) {
        break missingId;
      }

      id = R.id.lii_icon_img;
      AppCompatImageView liiIconImg = ViewBindings.findChildViewById(rootView, id);
      if (liiIconImg == null) {
        break missingId;
      }

      id = R.id.lii_per_unit_txt;
      AppCompatTextView liiPerUnitTxt = ViewBindings.findChildViewById(rootView, id);
      if (liiPerUnitTxt == null) {
        break missingId;
      }

      id = R.id.lii_price_txt;
      AppCompatTextView liiPriceTxt = ViewBindings.findChildViewById(rootView, id);
      if (liiPriceTxt == null) {
        break missingId;
      }

      id = R.id.lii_title_txt;
      AppCompatTextView liiTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (liiTitleTxt == null) {
        break missingId;
      }

      // The cast assumes rootView is a ConstraintLayout. A root of another type throws
      // ClassCastException even after all five children were found.
      return new ScLayoutIngredientItemBinding((ConstraintLayout) rootView, liiDescriptionTxt,
          liiIconImg, liiPerUnitTxt, liiPriceTxt, liiTitleTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
