/*
 * Binds the single title text view of an item layout rooted in a LinearLayout. inflate builds the
 * tree and hands it to bind, which either returns a binding with the text view set or throws an
 * exception naming the missing ID.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScLayoutMoreItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView lmiTitleTxt;

  private ScLayoutMoreItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView lmiTitleTxt) {
    this.rootView = rootView;
    this.lmiTitleTxt = lmiTitleTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutMoreItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutMoreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created detached but takes layout parameters from parent when one is given. It
    // is added to parent only if attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.sc_layout_more_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutMoreItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lmiTitleTxt;
      AppCompatTextView lmiTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (lmiTitleTxt == null) {
        // Skips the constructor and drops to the exception below, with id still holding the absent
        // view's ID.
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, otherwise a ClassCastException
      // is thrown.
      return new ScLayoutMoreItemBinding((LinearLayout) rootView, lmiTitleTxt);
    }
    // Resolves the numeric ID to its package:type/entry resource name so the exception message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
