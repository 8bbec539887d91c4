/*
 * Binds a store row with a title and a subtitle under a ConstraintLayout root. inflate builds the
 * row, attaches it to a parent only on request and then binds it. bind finds both text views by
 * ID, subtitle first, and throws naming the first one missing.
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

public final class ScLayoutStoreItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView lsiSubtitleTxt;

  @NonNull
  public final AppCompatTextView lsiTitleTxt;

  private ScLayoutStoreItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView lsiSubtitleTxt, @NonNull AppCompatTextView lsiTitleTxt) {
    this.rootView = rootView;
    this.lsiSubtitleTxt = lsiSubtitleTxt;
    this.lsiTitleTxt = lsiTitleTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutStoreItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row is returned unattached and without parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutStoreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here defers attachment to addView below, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.sc_layout_store_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutStoreItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lsiSubtitleTxt;
      AppCompatTextView lsiSubtitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (lsiSubtitleTxt == null) {
        break missingId;
      }

      id = R.id.lsiTitleTxt;
      AppCompatTextView lsiTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (lsiTitleTxt == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ScLayoutStoreItemBinding((ConstraintLayout) rootView, lsiSubtitleTxt, lsiTitleTxt);
    }
    // getResourceName converts the int ID into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
