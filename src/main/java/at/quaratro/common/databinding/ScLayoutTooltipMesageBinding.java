/*
 * Binds a layout whose root is a single AppCompatTextView and gives typed access to it through
 * getRoot. A caller can inflate the layout here, with or without attaching it to a parent, or pass
 * a view it already has to bind. Both paths end in bind, which rejects null and casts the view.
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

public final class ScLayoutTooltipMesageBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  private ScLayoutTooltipMesageBinding(@NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutTooltipMesageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutTooltipMesageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the text view and not parent; parent only
    // supplies layout params. Attaching happens below, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.sc_layout_tooltip_mesage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutTooltipMesageBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ScLayoutTooltipMesageBinding((AppCompatTextView) rootView);
  }
}
