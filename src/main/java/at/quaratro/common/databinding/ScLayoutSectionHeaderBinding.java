/*
 * Binds a layout whose root is itself the title text view, so bind does no child lookups and
 * lshTitleTxt and getRoot return the same object. The inflate overloads create the view, and bind
 * wraps it.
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

public final class ScLayoutSectionHeaderBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView lshTitleTxt;

  private ScLayoutSectionHeaderBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView lshTitleTxt) {
    this.rootView = rootView;
    this.lshTitleTxt = lshTitleTxt;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params at this step. When attachToParent is true, addView is
    // called on parent, so it must then be non-null.
    View root = inflater.inflate(R.layout.sc_layout_section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutSectionHeaderBinding bind(@NonNull View rootView) {
    // Casting null succeeds, so without this check a null view would be stored silently rather
    // than failing here with a message naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This is the same reference as the root. A root that is not an AppCompatTextView throws
    // ClassCastException at this cast.
    AppCompatTextView lshTitleTxt = (AppCompatTextView) rootView;

    return new ScLayoutSectionHeaderBinding((AppCompatTextView) rootView, lshTitleTxt);
  }
}
