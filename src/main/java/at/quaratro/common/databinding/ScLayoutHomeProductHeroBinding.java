/*
 * Binds a hero section with a picture, an arrow icon, a card container and three texts: section
 * title, title and subtitle. Its single inflate overload requires a parent, inflates the layout
 * into it and binds the parent, so getRoot returns the caller's container. bind checks six ids in
 * a fixed order and reports the first missing one by resource name. Binding the same container
 * twice yields two instances that point at the same views.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScLayoutHomeProductHeroBinding implements ViewBinding {
  /**
   * Plain View type: after inflate this is the parent passed in, and bind applies no cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView lhphArrowImg;

  @NonNull
  public final CardView lhphContentLyt;

  @NonNull
  public final AppCompatImageView lhphPictureImg;

  @NonNull
  public final AppCompatTextView lhphSectionTitleTxt;

  @NonNull
  public final AppCompatTextView lhphSubtitleTxt;

  @NonNull
  public final AppCompatTextView lhphTitleTxt;

  private ScLayoutHomeProductHeroBinding(@NonNull View rootView,
      @NonNull AppCompatImageView lhphArrowImg, @NonNull CardView lhphContentLyt,
      @NonNull AppCompatImageView lhphPictureImg, @NonNull AppCompatTextView lhphSectionTitleTxt,
      @NonNull AppCompatTextView lhphSubtitleTxt, @NonNull AppCompatTextView lhphTitleTxt) {
    this.rootView = rootView;
    this.lhphArrowImg = lhphArrowImg;
    this.lhphContentLyt = lhphContentLyt;
    this.lhphPictureImg = lhphPictureImg;
    this.lhphSectionTitleTxt = lhphSectionTitleTxt;
    this.lhphSubtitleTxt = lhphSubtitleTxt;
    this.lhphTitleTxt = lhphTitleTxt;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutHomeProductHeroBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit check, because the annotation alone does not stop a null at runtime; the message is
    // just the argument name.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this two-argument form attaches the inflated views to parent. The
    // return value is ignored and parent is bound.
    inflater.inflate(R.layout.sc_layout_home_product_hero, parent);
    return bind(parent);
  }

  @NonNull
  public static ScLayoutHomeProductHeroBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block and skips the constructor, leaving id at the
    // failing lookup.
    missingId: {
      id = R.id.lhphArrowImg;
      AppCompatImageView lhphArrowImg = ViewBindings.findChildViewById(rootView, id);
      if (lhphArrowImg == null) {
        break missingId;
      }

      id = R.id.lhphContentLyt;
      // A view with this id but a type other than CardView causes a ClassCastException at this
      // assignment, not the missing-view error.
      CardView lhphContentLyt = ViewBindings.findChildViewById(rootView, id);
      if (lhphContentLyt == null) {
        break missingId;
      }

      id = R.id.lhphPictureImg;
      AppCompatImageView lhphPictureImg = ViewBindings.findChildViewById(rootView, id);
      if (lhphPictureImg == null) {
        break missingId;
      }

      id = R.id.lhphSectionTitleTxt;
      AppCompatTextView lhphSectionTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (lhphSectionTitleTxt == null) {
        break missingId;
      }

      id = R.id.lhphSubtitleTxt;
      AppCompatTextView lhphSubtitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (lhphSubtitleTxt == null) {
        break missingId;
      }

      id = R.id.lhphTitleTxt;
      AppCompatTextView lhphTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (lhphTitleTxt == null) {
        break missingId;
      }

      // All six lookups succeeded, so every field of the new instance is non-null, as the
      // annotations state.
      return new ScLayoutHomeProductHeroBinding(rootView, lhphArrowImg, lhphContentLyt, lhphPictureImg,
          lhphSectionTitleTxt, lhphSubtitleTxt, lhphTitleTxt);
    }
    // For example, a container lacking only the subtitle text passes the first four lookups, and
    // the message names lhphSubtitleTxt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
