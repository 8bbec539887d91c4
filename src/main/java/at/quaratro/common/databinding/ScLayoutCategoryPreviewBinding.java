/*
 * Binds the category preview layout, whose views are merged straight into a caller's parent, to
 * typed fields for a RecyclerView and two text views. inflate adds the layout's views to that
 * parent and then binds the parent itself, so getRoot returns the parent and not a new view.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScLayoutCategoryPreviewBinding implements ViewBinding {
  /**
   * Holds whatever view bind received; after inflate this is the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView lcpPreviewRV;

  @NonNull
  public final AppCompatTextView lcpShowAllTxt;

  @NonNull
  public final AppCompatTextView lcpTitleTxt;

  private ScLayoutCategoryPreviewBinding(@NonNull View rootView,
      @NonNull RecyclerView lcpPreviewRV, @NonNull AppCompatTextView lcpShowAllTxt,
      @NonNull AppCompatTextView lcpTitleTxt) {
    this.rootView = rootView;
    this.lcpPreviewRV = lcpPreviewRV;
    this.lcpShowAllTxt = lcpShowAllTxt;
    this.lcpTitleTxt = lcpTitleTxt;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutCategoryPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails at once with an exception naming the argument, since there would be no parent to
    // inflate into or to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches immediately, and its return value is dropped because
    // parent is the view bind searches.
    inflater.inflate(R.layout.sc_layout_category_preview, parent);
    return bind(parent);
  }

  @NonNull
  public static ScLayoutCategoryPreviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // If only lcpTitleTxt is absent, the first two lookups succeed, id is left as
    // R.id.lcpTitleTxt, and the message names that view.
    missingId: {
      id = R.id.lcpPreviewRV;
      RecyclerView lcpPreviewRV = ViewBindings.findChildViewById(rootView, id);
      if (lcpPreviewRV == null) {
        break missingId;
      }

      id = R.id.lcpShowAllTxt;
      AppCompatTextView lcpShowAllTxt = ViewBindings.findChildViewById(rootView, id);
      if (lcpShowAllTxt == null) {
        break missingId;
      }

      id = R.id.lcpTitleTxt;
      AppCompatTextView lcpTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (lcpTitleTxt == null) {
        break missingId;
      }

      return new ScLayoutCategoryPreviewBinding(rootView, lcpPreviewRV, lcpShowAllTxt, lcpTitleTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
