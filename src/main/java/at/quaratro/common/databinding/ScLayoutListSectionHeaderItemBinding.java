/*
 * Binds the section header layout, whose root view is itself the title text view, so bind does no
 * child lookups.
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

public final class ScLayoutListSectionHeaderItemBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView lshiTitleTxt;

  private ScLayoutListSectionHeaderItemBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView lshiTitleTxt) {
    this.rootView = rootView;
    this.lshiTitleTxt = lshiTitleTxt;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutListSectionHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The header is inflated detached and, if requested, added to parent afterwards; attachToParent
   * true needs a non-null parent.
   */
  @NonNull
  public static ScLayoutListSectionHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sc_layout_list_section_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutListSectionHeaderItemBinding bind(@NonNull View rootView) {
    // Needed because casting null succeeds in Java, so without this check a null root would yield
    // a binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // lshiTitleTxt and rootView are the same object. A root that is not an AppCompatTextView
    // throws ClassCastException here.
    AppCompatTextView lshiTitleTxt = (AppCompatTextView) rootView;

    return new ScLayoutListSectionHeaderItemBinding((AppCompatTextView) rootView, lshiTitleTxt);
  }
}
