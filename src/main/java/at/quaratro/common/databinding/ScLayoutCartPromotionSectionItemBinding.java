/*
 * Wraps the promotion section layout, whose root is a single AppCompatTextView exposed through
 * getRoot. inflate creates it, optionally adds it to a parent, and bind checks and casts the root.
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

public final class ScLayoutCartPromotionSectionItemBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  private ScLayoutCartPromotionSectionItemBinding(@NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutCartPromotionSectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutCartPromotionSectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens through addView.
    View root = inflater.inflate(R.layout.sc_layout_cart_promotion_section_item, parent, false);
    if (attachToParent) {
      // Passing true with a null parent fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutCartPromotionSectionItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookups are needed; the whole layout is this one text view.
    return new ScLayoutCartPromotionSectionItemBinding((AppCompatTextView) rootView);
  }
}
