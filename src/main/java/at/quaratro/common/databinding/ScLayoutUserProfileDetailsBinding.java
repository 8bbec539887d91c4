/*
 * Binds a layout made of a single AppCompatTextView, which serves both as the root and as the
 * header text field. inflate builds the view detached, attaches it on request and passes it to
 * bind, which checks it and casts it.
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

public final class ScLayoutUserProfileDetailsBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView lupdHeaderTxt;

  private ScLayoutUserProfileDetailsBinding(@NonNull AppCompatTextView rootView,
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
  public static ScLayoutUserProfileDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutUserProfileDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sc_layout_user_profile_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutUserProfileDetailsBinding bind(@NonNull View rootView) {
    // Casting null would succeed and store null in both fields, so null is rejected here with a
    // message naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The header text is the root itself, so no child lookup is needed. A root of another type
    // throws ClassCastException.
    AppCompatTextView lupdHeaderTxt = (AppCompatTextView) rootView;

    return new ScLayoutUserProfileDetailsBinding((AppCompatTextView) rootView, lupdHeaderTxt);
  }
}
