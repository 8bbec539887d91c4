/*
 * Binds a layout whose only view is an AppCompatTextView. That same view is returned by getRoot
 * and exposed as lupdHeaderTxt. Both inflate variants end in bind.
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

public final class ScLayoutUserProfileEmailBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView lupdHeaderTxt;

  private ScLayoutUserProfileEmailBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView lupdHeaderTxt) {
    this.rootView = rootView;
    this.lupdHeaderTxt = lupdHeaderTxt;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutUserProfileEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutUserProfileEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so root is the text view itself; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.sc_layout_user_profile_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutUserProfileEmailBinding bind(@NonNull View rootView) {
    // Without this check a null would pass both casts and produce a binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Root and lupdHeaderTxt are the same object, taken by cast; a root of another type throws
    // ClassCastException.
    AppCompatTextView lupdHeaderTxt = (AppCompatTextView) rootView;

    return new ScLayoutUserProfileEmailBinding((AppCompatTextView) rootView, lupdHeaderTxt);
  }
}
