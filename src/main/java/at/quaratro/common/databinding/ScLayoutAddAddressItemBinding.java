/*
 * Binds the sc_layout_add_address_item layout, rooted at a ConstraintLayout, to an arrow image and
 * a title text. inflate delegates to bind, which looks up both children and throws a
 * NullPointerException naming the first one it cannot find.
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

public final class ScLayoutAddAddressItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView lapmiArrowImg;

  @NonNull
  public final AppCompatTextView lapmiTitleTxt;

  /**
   * Only bind calls this, after both lookups returned non-null views.
   */
  private ScLayoutAddAddressItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView lapmiArrowImg, @NonNull AppCompatTextView lapmiTitleTxt) {
    this.rootView = rootView;
    this.lapmiArrowImg = lapmiArrowImg;
    this.lapmiTitleTxt = lapmiTitleTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutAddAddressItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutAddAddressItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, so the result always wraps this layout's root; when
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.sc_layout_add_address_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutAddAddressItemBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out with its id.
    int id;
    missingId: {
      // The resource ids use snake_case names while the fields use camelCase, so the error message
      // names lapmi_arrow_img or lapmi_title_txt rather than the field.
      id = R.id.lapmi_arrow_img;
      AppCompatImageView lapmiArrowImg = ViewBindings.findChildViewById(rootView, id);
      if (lapmiArrowImg == null) {
        break missingId;
      }

      id = R.id.lapmi_title_txt;
      AppCompatTextView lapmiTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (lapmiTitleTxt == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ScLayoutAddAddressItemBinding((ConstraintLayout) rootView, lapmiArrowImg,
          lapmiTitleTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
