/*
 * Holds typed references to the eighteen views of the add-to-cart action layout, so callers reach
 * them without repeated id lookups. Callers get an instance only through inflate or bind. inflate
 * adds the layout's views to a given parent and then binds that parent. bind looks up every
 * required id under an existing view in a fixed order and stops at the first one that is absent,
 * throwing with its resource name. Otherwise it passes all found views to the private constructor,
 * so a constructed binding never holds a null view.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.airbnb.lottie.LottieAnimationView;
import com.lorrilix.core.views.KeyboardDismissNotifyingEditText;
import com.lorrilix.core.views.StyleableLoadingButton;
import com.lorrilix.core.views.list_items.BaseListItemLayout;

/**
 * All fields are final and set once in the constructor, so a binding stays tied to the view tree
 * it was built from.
 */
public final class ScLayoutAddToCartActionBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Each public field below was found under rootView by the id of the same name, and none is null
   * once the binding exists.
   */
  @NonNull
  public final StyleableLoadingButton latcaiAddToCartBtn;

  @NonNull
  public final LottieAnimationView latcaiAnim;

  @NonNull
  public final View latcaiBgdProtectionView;

  @NonNull
  public final AppCompatImageView latcaiCloseImg;

  @NonNull
  public final ConstraintLayout latcaiContentLyt;

  @NonNull
  public final AppCompatTextView latcaiDescriptionTxt;

  @NonNull
  public final AppCompatTextView latcaiHintTxt;

  @NonNull
  public final AppCompatImageView latcaiImg;

  @NonNull
  public final BaseListItemLayout latcaiProductDetailsLyt;

  @NonNull
  public final BaseListItemLayout latcaiSuccessDetailsLyt;

  @NonNull
  public final ConstraintLayout latcaiSuccessFlagLyt;

  @NonNull
  public final AppCompatImageView latcaiSuccessImg;

  @NonNull
  public final CardView latcaiSuccessLyt;

  @NonNull
  public final AppCompatTextView latcaiSuccessTxt;

  @NonNull
  public final View latcaiTitleDivider;

  @NonNull
  public final AppCompatTextView latcaiTitleTxt;

  @NonNull
  public final KeyboardDismissNotifyingEditText latcaiValueEdt;

  @NonNull
  public final LinearLayout latcaiValueLyt;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private ScLayoutAddToCartActionBinding(@NonNull View rootView,
      @NonNull StyleableLoadingButton latcaiAddToCartBtn, @NonNull LottieAnimationView latcaiAnim,
      @NonNull View latcaiBgdProtectionView, @NonNull AppCompatImageView latcaiCloseImg,
      @NonNull ConstraintLayout latcaiContentLyt,
      @NonNull AppCompatTextView latcaiDescriptionTxt,
      @NonNull AppCompatTextView latcaiHintTxt, @NonNull AppCompatImageView latcaiImg,
      @NonNull BaseListItemLayout latcaiProductDetailsLyt,
      @NonNull BaseListItemLayout latcaiSuccessDetailsLyt,
      @NonNull ConstraintLayout latcaiSuccessFlagLyt, @NonNull AppCompatImageView latcaiSuccessImg,
      @NonNull CardView latcaiSuccessLyt, @NonNull AppCompatTextView latcaiSuccessTxt,
      @NonNull View latcaiTitleDivider, @NonNull AppCompatTextView latcaiTitleTxt,
      @NonNull KeyboardDismissNotifyingEditText latcaiValueEdt,
      @NonNull LinearLayout latcaiValueLyt) {
    this.rootView = rootView;
    this.latcaiAddToCartBtn = latcaiAddToCartBtn;
    this.latcaiAnim = latcaiAnim;
    this.latcaiBgdProtectionView = latcaiBgdProtectionView;
    this.latcaiCloseImg = latcaiCloseImg;
    this.latcaiContentLyt = latcaiContentLyt;
    this.latcaiDescriptionTxt = latcaiDescriptionTxt;
    this.latcaiHintTxt = latcaiHintTxt;
    this.latcaiImg = latcaiImg;
    this.latcaiProductDetailsLyt = latcaiProductDetailsLyt;
    this.latcaiSuccessDetailsLyt = latcaiSuccessDetailsLyt;
    this.latcaiSuccessFlagLyt = latcaiSuccessFlagLyt;
    this.latcaiSuccessImg = latcaiSuccessImg;
    this.latcaiSuccessLyt = latcaiSuccessLyt;
    this.latcaiSuccessTxt = latcaiSuccessTxt;
    this.latcaiTitleDivider = latcaiTitleDivider;
    this.latcaiTitleTxt = latcaiTitleTxt;
    this.latcaiValueEdt = latcaiValueEdt;
    this.latcaiValueLyt = latcaiValueLyt;
  }

  /**
   * Returns the view bind was called with; for inflate that is the caller's parent.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Requires a non-null parent because the inflated views are attached to it directly and then
   * looked up under it; no overload here inflates them detached.
   */
  @NonNull
  public static ScLayoutAddToCartActionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The NonNull annotation is not enforced at run time, so this check fails with the message
    // "parent" before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the inflated hierarchy to parent; its
    // return value is ignored because the lookups go through parent.
    inflater.inflate(R.layout.sc_layout_add_to_cart_action, parent);
    // Binding parent means getRoot returns parent and each view is searched for among parent's
    // descendants.
    return bind(parent);
  }

  /**
   * Works on any view that already contains this layout's views, such as one inflated elsewhere;
   * throws NullPointerException naming the first required id that is not found.
   */
  @NonNull
  public static ScLayoutAddToCartActionBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    // The labeled block is the single exit for failures: every break skips the constructor call
    // and leaves id set to the view that was not found. For example, if latcaiAnim is absent, id
    // still equals R.id.latcaiAnim when control reaches the throw, and no later id is checked.
    missingId: {
      id = R.id.latcaiAddToCartBtn;
      // findChildViewById returns null when no view with this id lies below rootView; because the
      // result is cast to the declared type, a view of another class under this id fails here with
      // ClassCastException instead.
      StyleableLoadingButton latcaiAddToCartBtn = ViewBindings.findChildViewById(rootView, id);
      if (latcaiAddToCartBtn == null) {
        break missingId;
      }

      id = R.id.latcaiAnim;
      LottieAnimationView latcaiAnim = ViewBindings.findChildViewById(rootView, id);
      if (latcaiAnim == null) {
        break missingId;
      }

      id = R.id.latcaiBgdProtectionView;
      View latcaiBgdProtectionView = ViewBindings.findChildViewById(rootView, id);
      if (latcaiBgdProtectionView == null) {
        break missingId;
      }

      id = R.id.latcaiCloseImg;
      AppCompatImageView latcaiCloseImg = ViewBindings.findChildViewById(rootView, id);
      if (latcaiCloseImg == null) {
        break missingId;
      }

      id = R.id.latcaiContentLyt;
      ConstraintLayout latcaiContentLyt = ViewBindings.findChildViewById(rootView, id);
      if (latcaiContentLyt == null) {
        break missingId;
      }

      id = R.id.latcaiDescriptionTxt;
      AppCompatTextView latcaiDescriptionTxt = ViewBindings.findChildViewById(rootView, id);
      if (latcaiDescriptionTxt == null) {
        break missingId;
      }

      id = R.id.latcaiHintTxt;
      AppCompatTextView latcaiHintTxt = ViewBindings.findChildViewById(rootView, id);
      if (latcaiHintTxt == null) {
        break missingId;
      }

      id = R.id.latcaiImg;
      AppCompatImageView latcaiImg = ViewBindings.findChildViewById(rootView, id);
      if (latcaiImg == null) {
        break missingId;
      }

      id = R.id.latcaiProductDetailsLyt;
      BaseListItemLayout latcaiProductDetailsLyt = ViewBindings.findChildViewById(rootView, id);
      if (latcaiProductDetailsLyt == null) {
        break missingId;
      }

      id = R.id.latcaiSuccessDetailsLyt;
      BaseListItemLayout latcaiSuccessDetailsLyt = ViewBindings.findChildViewById(rootView, id);
      if (latcaiSuccessDetailsLyt == null) {
        break missingId;
      }

      id = R.id.latcaiSuccessFlagLyt;
      ConstraintLayout latcaiSuccessFlagLyt = ViewBindings.findChildViewById(rootView, id);
      if (latcaiSuccessFlagLyt == null) {
        break missingId;
      }

      id = R.id.latcaiSuccessImg;
      AppCompatImageView latcaiSuccessImg = ViewBindings.findChildViewById(rootView, id);
      if (latcaiSuccessImg == null) {
        break missingId;
      }

      id = R.id.latcaiSuccessLyt;
      CardView latcaiSuccessLyt = ViewBindings.findChildViewById(rootView, id);
      if (latcaiSuccessLyt == null) {
        break missingId;
      }

      id = R.id.latcaiSuccessTxt;
      AppCompatTextView latcaiSuccessTxt = ViewBindings.findChildViewById(rootView, id);
      if (latcaiSuccessTxt == null) {
        break missingId;
      }

      id = R.id.latcaiTitleDivider;
      View latcaiTitleDivider = ViewBindings.findChildViewById(rootView, id);
      if (latcaiTitleDivider == null) {
        break missingId;
      }

      id = R.id.latcaiTitleTxt;
      AppCompatTextView latcaiTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (latcaiTitleTxt == null) {
        break missingId;
      }

      id = R.id.latcaiValueEdt;
      KeyboardDismissNotifyingEditText latcaiValueEdt = ViewBindings.findChildViewById(rootView, id);
      if (latcaiValueEdt == null) {
        break missingId;
      }

      id = R.id.latcaiValueLyt;
      LinearLayout latcaiValueLyt = ViewBindings.findChildViewById(rootView, id);
      if (latcaiValueLyt == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeed. The arguments must follow the
      // constructor's parameter order, because several share a type and a swap would compile but
      // bind the wrong view.
      return new ScLayoutAddToCartActionBinding(rootView, latcaiAddToCartBtn, latcaiAnim,
          latcaiBgdProtectionView, latcaiCloseImg, latcaiContentLyt, latcaiDescriptionTxt,
          latcaiHintTxt, latcaiImg, latcaiProductDetailsLyt, latcaiSuccessDetailsLyt,
          latcaiSuccessFlagLyt, latcaiSuccessImg, latcaiSuccessLyt, latcaiSuccessTxt,
          latcaiTitleDivider, latcaiTitleTxt, latcaiValueEdt, latcaiValueLyt);
    }
    // getResourceName gives the id's full name in package:type/entry form, so the message names
    // the exact view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller receives no partly filled binding; the first missing view ends the call.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
