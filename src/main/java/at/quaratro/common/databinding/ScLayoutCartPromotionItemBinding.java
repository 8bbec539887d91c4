/*
 * Binds a promotion row whose root is a ConstraintLayout holding a label text and a value text.
 * The single-argument inflate delegates with no parent. The three-argument one inflates without
 * attaching, optionally adds the root to the parent, then calls bind. bind finds both texts by id
 * and casts the root, so a view of the wrong type fails at bind time.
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

public final class ScLayoutCartPromotionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView lcpiLabelTxt;

  @NonNull
  public final AppCompatTextView lcpiValueTxt;

  private ScLayoutCartPromotionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView lcpiLabelTxt, @NonNull AppCompatTextView lcpiValueTxt) {
    this.rootView = rootView;
    this.lcpiLabelTxt = lcpiLabelTxt;
    this.lcpiValueTxt = lcpiValueTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutCartPromotionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root is created without layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutCartPromotionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets it supply layout params without attaching; that step is done
    // by addView below.
    View root = inflater.inflate(R.layout.sc_layout_cart_promotion_item, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutCartPromotionItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Both lookups must succeed; the first absent id is reported, lcpiLabelTxt ahead of
      // lcpiValueTxt.
      id = R.id.lcpiLabelTxt;
      AppCompatTextView lcpiLabelTxt = ViewBindings.findChildViewById(rootView, id);
      if (lcpiLabelTxt == null) {
        break missingId;
      }

      id = R.id.lcpiValueTxt;
      AppCompatTextView lcpiValueTxt = ViewBindings.findChildViewById(rootView, id);
      if (lcpiValueTxt == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type throws ClassCastException here.
      return new ScLayoutCartPromotionItemBinding((ConstraintLayout) rootView, lcpiLabelTxt, lcpiValueTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
