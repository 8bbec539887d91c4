/*
 * Binds a row layout whose RelativeLayout root holds a checkbox, a marker image and a text view,
 * and exposes them as typed fields. inflate creates the row detached, attaches it when asked and
 * hands it to bind. bind looks up the three children, then casts the root.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScMultiselectColorRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox chkItem;

  /**
   * Found through R.id.marker_icon, the only ID in this binding that differs from its field name.
   */
  @NonNull
  public final ImageView markerIcon;

  @NonNull
  public final TextView txtItem;

  private ScMultiselectColorRowBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox chkItem,
      @NonNull ImageView markerIcon, @NonNull TextView txtItem) {
    this.rootView = rootView;
    this.chkItem = chkItem;
    this.markerIcon = markerIcon;
    this.txtItem = txtItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScMultiselectColorRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScMultiselectColorRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the RelativeLayout as the returned root. attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.sc_multiselect_color_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScMultiselectColorRowBinding bind(@NonNull View rootView) {
    int id;
    // Each missing child breaks out with id set to it. If chkItem and the marker exist but txtItem
    // does not, the error names R.id.txtItem.
    missingId: {
      id = R.id.chkItem;
      CheckBox chkItem = ViewBindings.findChildViewById(rootView, id);
      if (chkItem == null) {
        break missingId;
      }

      id = R.id.marker_icon;
      ImageView markerIcon = ViewBindings.findChildViewById(rootView, id);
      if (markerIcon == null) {
        break missingId;
      }

      id = R.id.txtItem;
      TextView txtItem = ViewBindings.findChildViewById(rootView, id);
      if (txtItem == null) {
        break missingId;
      }

      // The RelativeLayout cast comes last, so a wrongly typed root that has all its children
      // throws ClassCastException, not the missing-view error.
      return new ScMultiselectColorRowBinding((RelativeLayout) rootView, chkItem, markerIcon,
          txtItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
