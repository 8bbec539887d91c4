/*
 * Binds a layout whose root view is itself a single EditText, so there is no child lookup. bind
 * casts the given view and stores it both as the root and as textField, two references to one
 * object.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import at.quaratro.common.R;

public final class ScLayoutShoppingListTitleEditTextBinding implements ViewBinding {
  @NonNull
  private final EditText rootView;

  @NonNull
  public final EditText textField;

  private ScLayoutShoppingListTitleEditTextBinding(@NonNull EditText rootView,
      @NonNull EditText textField) {
    this.rootView = rootView;
    this.textField = textField;
  }

  @Override
  @NonNull
  public EditText getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutShoppingListTitleEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutShoppingListTitleEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied below with addView, so a true value with a null parent fails
    // there.
    View root = inflater.inflate(R.layout.sc_layout_shopping_list_title_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutShoppingListTitleEditTextBinding bind(@NonNull View rootView) {
    // The explicit check gives a clear "rootView" message; a non-null view that is not an EditText
    // throws ClassCastException on the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    EditText textField = (EditText) rootView;

    return new ScLayoutShoppingListTitleEditTextBinding((EditText) rootView, textField);
  }
}
