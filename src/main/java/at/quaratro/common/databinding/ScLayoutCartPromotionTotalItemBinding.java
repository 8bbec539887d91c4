/*
 * Binds the promotion total row: a ConstraintLayout root and one value text found under it. Both
 * inflate overloads end in bind, which fails with the missing id's name if the value text is
 * absent and with ClassCastException if the root is not a ConstraintLayout.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScLayoutCartPromotionTotalItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView lcptiValueTxt;

  private ScLayoutCartPromotionTotalItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView lcptiValueTxt) {
    this.rootView = rootView;
    this.lcptiValueTxt = lcptiValueTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutCartPromotionTotalItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left unattached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutCartPromotionTotalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params; the flag below decides on
    // attaching.
    View root = inflater.inflate(R.layout.sc_layout_cart_promotion_total_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutCartPromotionTotalItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Only one view is required, so a missing lcptiValueTxt is the only way to reach the throw
      // below.
      id = R.id.lcptiValueTxt;
      AppCompatTextView lcptiValueTxt = ViewBindings.findChildViewById(rootView, id);
      if (lcptiValueTxt == null) {
        break missingId;
      }

      // The cast is only reached after the lookup succeeds.
      return new ScLayoutCartPromotionTotalItemBinding((ConstraintLayout) rootView, lcptiValueTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of the missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
