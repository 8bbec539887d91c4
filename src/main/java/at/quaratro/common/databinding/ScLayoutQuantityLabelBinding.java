/*
 * Binds the quantity-label layout. Its only view is an AppCompatTextView root, so there are no
 * children to look up. inflate creates that view and optionally adds it to the parent. bind checks
 * the root for null and casts it.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import at.quaratro.common.R;

public final class ScLayoutQuantityLabelBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  private ScLayoutQuantityLabelBinding(@NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutQuantityLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutQuantityLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the label itself, which bind needs, while parent still
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.sc_layout_quantity_label, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutQuantityLabelBinding bind(@NonNull View rootView) {
    // A null root fails here with a message naming the argument, before the cast; a non-text view
    // fails the cast instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ScLayoutQuantityLabelBinding((AppCompatTextView) rootView);
  }
}
