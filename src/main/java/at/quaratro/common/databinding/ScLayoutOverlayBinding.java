/*
 * Binds the title text of an overlay layout inflated directly into a required, non-null parent,
 * which then acts as the binding's root. bind returns a binding only if the title view is found,
 * and otherwise throws with its resource name.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScLayoutOverlayBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView loTitleTxt;

  private ScLayoutOverlayBinding(@NonNull View rootView, @NonNull AppCompatTextView loTitleTxt) {
    this.rootView = rootView;
    this.loTitleTxt = loTitleTxt;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with a message naming the argument, before inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Adds the overlay's views straight to parent, so parent is what bind searches.
    inflater.inflate(R.layout.sc_layout_overlay, parent);
    return bind(parent);
  }

  @NonNull
  public static ScLayoutOverlayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The resource ID is lo_title_txt in snake_case, while the field uses the camelCase
      // loTitleTxt.
      id = R.id.lo_title_txt;
      AppCompatTextView loTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (loTitleTxt == null) {
        break missingId;
      }

      return new ScLayoutOverlayBinding(rootView, loTitleTxt);
    }
    // Resolves the missing ID to its package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
