/*
 * Exposes the icon, progress bar and title views of the sc_layout_loading_button layout through
 * one immutable object. inflate places the layout into a parent and calls bind on it. bind looks
 * up the three ids in turn and returns an instance only when each one resolves.
 */
package at.quaratro.common.util.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.util.R;

public final class ScLayoutLoadingButtonBinding implements ViewBinding {
  /**
   * getRoot returns this view, which after inflate is the parent given to it and can also contain
   * views other than this layout's.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView llbIcon;

  @NonNull
  public final ProgressBar llbLoadingPb;

  @NonNull
  public final AppCompatTextView llbTitleTxt;

  private ScLayoutLoadingButtonBinding(@NonNull View rootView, @NonNull AppCompatImageView llbIcon,
      @NonNull ProgressBar llbLoadingPb, @NonNull AppCompatTextView llbTitleTxt) {
    this.rootView = rootView;
    this.llbIcon = llbIcon;
    this.llbLoadingPb = llbLoadingPb;
    this.llbTitleTxt = llbTitleTxt;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutLoadingButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Adds the views straight to parent; after this call the tree already holds them, even if bind
    // then throws.
    inflater.inflate(R.layout.sc_layout_loading_button, parent);
    return bind(parent);
  }

  @NonNull
  public static ScLayoutLoadingButtonBinding bind(@NonNull View rootView) {
    int id;
    // A labeled block lets each failed lookup jump to the shared error code below with a single
    // break.
    missingId: {
      id = R.id.llbIcon;
      AppCompatImageView llbIcon = ViewBindings.findChildViewById(rootView, id);
      if (llbIcon == null) {
        break missingId;
      }

      id = R.id.llbLoadingPb;
      ProgressBar llbLoadingPb = ViewBindings.findChildViewById(rootView, id);
      if (llbLoadingPb == null) {
        break missingId;
      }

      id = R.id.llbTitleTxt;
      AppCompatTextView llbTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (llbTitleTxt == null) {
        break missingId;
      }

      return new ScLayoutLoadingButtonBinding(rootView, llbIcon, llbLoadingPb, llbTitleTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
