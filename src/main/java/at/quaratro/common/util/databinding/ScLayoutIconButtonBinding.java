/*
 * Binds the text and image views of the sc_layout_icon_button layout; inflate attaches the layout
 * to a given parent, and bind resolves both ids within it, failing on the first one that is
 * absent.
 */
package at.quaratro.common.util.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.util.R;

public final class ScLayoutIconButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView libContentTxt;

  @NonNull
  public final AppCompatImageView libIconImg;

  private ScLayoutIconButtonBinding(@NonNull View rootView,
      @NonNull AppCompatTextView libContentTxt, @NonNull AppCompatImageView libIconImg) {
    this.rootView = rootView;
    this.libContentTxt = libContentTxt;
    this.libIconImg = libIconImg;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutIconButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front, since the view tree is attached to it and then searched.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.sc_layout_icon_button, parent);
    return bind(parent);
  }

  @NonNull
  public static ScLayoutIconButtonBinding bind(@NonNull View rootView) {
    int id;
    // When libContentTxt is absent the break skips the libIconImg lookup entirely, so only one
    // missing id is ever named per call.
    missingId: {
      id = R.id.libContentTxt;
      AppCompatTextView libContentTxt = ViewBindings.findChildViewById(rootView, id);
      if (libContentTxt == null) {
        break missingId;
      }

      id = R.id.libIconImg;
      AppCompatImageView libIconImg = ViewBindings.findChildViewById(rootView, id);
      if (libIconImg == null) {
        break missingId;
      }

      return new ScLayoutIconButtonBinding(rootView, libContentTxt, libIconImg);
    }
    // Runs only after a break; the message is built from the id value left in place by the failed
    // step.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
