/*
 * Binds an error view with a title, a message, an error icon, a close icon and a background view,
 * whose contents are inflated into a parent the caller supplies. inflate appends the layout's
 * views to parent and binds parent, making it the root returned by getRoot. bind checks the five
 * children in order and throws a NullPointerException naming the first absent one. A returned
 * binding therefore has every field set.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScViewSettingCodeErrorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView closeIcon;

  /**
   * A plain View, so only View members apply to it without a cast.
   */
  @NonNull
  public final View errorBackground;

  @NonNull
  public final AppCompatImageView errorIcon;

  @NonNull
  public final AppCompatTextView errorMessage;

  @NonNull
  public final AppCompatTextView errorTitle;

  private ScViewSettingCodeErrorBinding(@NonNull View rootView,
      @NonNull AppCompatImageView closeIcon, @NonNull View errorBackground,
      @NonNull AppCompatImageView errorIcon, @NonNull AppCompatTextView errorMessage,
      @NonNull AppCompatTextView errorTitle) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.errorBackground = errorBackground;
    this.errorIcon = errorIcon;
    this.errorMessage = errorMessage;
    this.errorTitle = errorTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScViewSettingCodeErrorBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Required because inflation attaches into parent, and parent then becomes the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null parent, so the new views are already
    // parent's children when bind runs on it.
    inflater.inflate(R.layout.sc_view_setting_code_error, parent);
    return bind(parent);
  }

  @NonNull
  public static ScViewSettingCodeErrorBinding bind(@NonNull View rootView) {
    int id;
    // Order is closeIcon, errorBackground, errorIcon, errorMessage, errorTitle. For example, if
    // only errorIcon is absent, the first two lookups succeed and the error names R.id.errorIcon.
    missingId: {
      id = R.id.closeIcon;
      AppCompatImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.errorBackground;
      View errorBackground = ViewBindings.findChildViewById(rootView, id);
      if (errorBackground == null) {
        break missingId;
      }

      id = R.id.errorIcon;
      AppCompatImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorIcon == null) {
        break missingId;
      }

      id = R.id.errorMessage;
      AppCompatTextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.errorTitle;
      AppCompatTextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      // rootView is kept as the plain View passed in, so unlike the LinearLayout and
      // ConstraintLayout bindings no cast can fail here.
      return new ScViewSettingCodeErrorBinding(rootView, closeIcon, errorBackground, errorIcon,
          errorMessage, errorTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
