/*
 * Binds the base item layout's description text, icon image and title text to a view the caller
 * already owns. This binding does not create its own root: inflate adds the layout's views
 * straight into the given parent and then binds that parent. As a result, getRoot returns the
 * caller's container, and the parent is required.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScLayoutBaseItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView lbiDescriptionTxt;

  @NonNull
  public final AppCompatImageView lbiIconImg;

  @NonNull
  public final AppCompatTextView lbiTitleTxt;

  private ScLayoutBaseItemBinding(@NonNull View rootView,
      @NonNull AppCompatTextView lbiDescriptionTxt, @NonNull AppCompatImageView lbiIconImg,
      @NonNull AppCompatTextView lbiTitleTxt) {
    this.rootView = rootView;
    this.lbiDescriptionTxt = lbiDescriptionTxt;
    this.lbiIconImg = lbiIconImg;
    this.lbiTitleTxt = lbiTitleTxt;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutBaseItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout has no root of its own to return, so a null parent is rejected with the message
    // "parent" before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so the lookups in bind
    // search parent's children, including any views it held before.
    inflater.inflate(R.layout.sc_layout_base_item, parent);
    return bind(parent);
  }

  @NonNull
  public static ScLayoutBaseItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    // id is set before each lookup, so after a break it names the missing view; the order is
    // description, icon, title.
    missingId: {
      id = R.id.lbiDescriptionTxt;
      AppCompatTextView lbiDescriptionTxt = ViewBindings.findChildViewById(rootView, id);
      if (lbiDescriptionTxt == null) {
        break missingId;
      }

      id = R.id.lbiIconImg;
      AppCompatImageView lbiIconImg = ViewBindings.findChildViewById(rootView, id);
      if (lbiIconImg == null) {
        break missingId;
      }

      id = R.id.lbiTitleTxt;
      AppCompatTextView lbiTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (lbiTitleTxt == null) {
        break missingId;
      }

      // The root is kept as a plain View with no cast, so any container that holds the three
      // children can be bound.
      return new ScLayoutBaseItemBinding(rootView, lbiDescriptionTxt, lbiIconImg, lbiTitleTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
