/*
 * Holds references to the icon and the two text views of the info-message layout, found by ID
 * inside a parent view. inflate requires a parent, fills it with the layout and binds that parent,
 * so getRoot returns the caller's parent. bind alone works on any view that already contains the
 * three children.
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

public final class ScLayoutInfoMessageBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView limIconImg;

  @NonNull
  public final AppCompatTextView limMessageTxt;

  @NonNull
  public final AppCompatTextView limTitleTxt;

  private ScLayoutInfoMessageBinding(@NonNull View rootView,
      @NonNull AppCompatImageView limIconImg, @NonNull AppCompatTextView limMessageTxt,
      @NonNull AppCompatTextView limTitleTxt) {
    this.rootView = rootView;
    this.limIconImg = limIconImg;
    this.limMessageTxt = limMessageTxt;
    this.limTitleTxt = limTitleTxt;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * parent is required because the layout is attached to it during inflation. A null parent throws
   * NullPointerException with the message "parent" before anything is inflated.
   */
  @NonNull
  public static ScLayoutInfoMessageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.sc_layout_info_message, parent);
    return bind(parent);
  }

  @NonNull
  public static ScLayoutInfoMessageBinding bind(@NonNull View rootView) {
    // Each lookup first stores its ID here, so a failure names the exact missing view via
    // getResourceName. Of the three, the first absent one in the order icon, message, title is the
    // one reported.
    int id;
    missingId: {
      id = R.id.limIconImg;
      AppCompatImageView limIconImg = ViewBindings.findChildViewById(rootView, id);
      if (limIconImg == null) {
        break missingId;
      }

      id = R.id.limMessageTxt;
      AppCompatTextView limMessageTxt = ViewBindings.findChildViewById(rootView, id);
      if (limMessageTxt == null) {
        break missingId;
      }

      id = R.id.limTitleTxt;
      AppCompatTextView limTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (limTitleTxt == null) {
        break missingId;
      }

      return new ScLayoutInfoMessageBinding(rootView, limIconImg, limMessageTxt, limTitleTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
