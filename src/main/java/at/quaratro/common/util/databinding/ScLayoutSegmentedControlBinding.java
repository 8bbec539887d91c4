/*
 * Turns the segmented-control layout into typed view references. inflate expands the layout
 * straight into a caller-supplied parent and passes that same parent to bind. bind looks up the
 * required child views by ID and wraps them together with the root. If any required view is
 * absent, bind throws an exception that names the first ID it could not find.
 */
package at.quaratro.common.util.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.util.R;

public final class ScLayoutSegmentedControlBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout lscButtonsLayout;

  @NonNull
  public final View lscContrastBackground;

  @NonNull
  public final View lscSelectionView;

  /**
   * Only bind calls this constructor, and it does so after every lookup has succeeded, so no field
   * of a finished binding is null.
   */
  private ScLayoutSegmentedControlBinding(@NonNull View rootView,
      @NonNull LinearLayout lscButtonsLayout, @NonNull View lscContrastBackground,
      @NonNull View lscSelectionView) {
    this.rootView = rootView;
    this.lscButtonsLayout = lscButtonsLayout;
    this.lscContrastBackground = lscContrastBackground;
    this.lscSelectionView = lscSelectionView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The two-argument inflate attaches the inflated content to parent, so the binding's root is
   * parent itself rather than a newly created view.
   */
  @NonNull
  public static ScLayoutSegmentedControlBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.sc_layout_segmented_control, parent);
    return bind(parent);
  }

  @NonNull
  public static ScLayoutSegmentedControlBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching. When a break leaves the block, id therefore
    // names the view that was missing. For example, if the buttons layout and contrast background
    // are found but the selection view is not, the exception reports the selection view's resource
    // name.
    missingId: {
      id = R.id.lscButtonsLayout;
      LinearLayout lscButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (lscButtonsLayout == null) {
        break missingId;
      }

      id = R.id.lscContrastBackground;
      View lscContrastBackground = ViewBindings.findChildViewById(rootView, id);
      if (lscContrastBackground == null) {
        break missingId;
      }

      id = R.id.lscSelectionView;
      View lscSelectionView = ViewBindings.findChildViewById(rootView, id);
      if (lscSelectionView == null) {
        break missingId;
      }

      return new ScLayoutSegmentedControlBinding(rootView, lscButtonsLayout, lscContrastBackground,
          lscSelectionView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
