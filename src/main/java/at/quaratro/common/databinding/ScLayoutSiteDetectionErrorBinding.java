/*
 * Binds an error panel with an icon, a title and a button, whose views are inflated straight into
 * a caller's parent. inflate adds them to that parent and passes the parent to bind as root. bind
 * looks up all three children by ID and only then builds the binding, so its fields are never
 * null.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScLayoutSiteDetectionErrorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatButton errorButton;

  @NonNull
  public final AppCompatImageView errorIconImageView;

  @NonNull
  public final AppCompatTextView errorTitleTextView;

  private ScLayoutSiteDetectionErrorBinding(@NonNull View rootView,
      @NonNull AppCompatButton errorButton, @NonNull AppCompatImageView errorIconImageView,
      @NonNull AppCompatTextView errorTitleTextView) {
    this.rootView = rootView;
    this.errorButton = errorButton;
    this.errorIconImageView = errorIconImageView;
    this.errorTitleTextView = errorTitleTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutSiteDetectionErrorBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent becomes the root, so null is rejected up front with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, the two-argument inflate attaches the views, leaving parent as the
    // container that bind searches.
    inflater.inflate(R.layout.sc_layout_site_detection_error, parent);
    return bind(parent);
  }

  @NonNull
  public static ScLayoutSiteDetectionErrorBinding bind(@NonNull View rootView) {
    int id;
    // Search order is errorButton, errorIconImageView, errorTitleTextView; on a null result, id
    // still holds that view's ID for the message.
    missingId: {
      id = R.id.errorButton;
      AppCompatButton errorButton = ViewBindings.findChildViewById(rootView, id);
      if (errorButton == null) {
        break missingId;
      }

      id = R.id.errorIconImageView;
      AppCompatImageView errorIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (errorIconImageView == null) {
        break missingId;
      }

      id = R.id.errorTitleTextView;
      AppCompatTextView errorTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTitleTextView == null) {
        break missingId;
      }

      return new ScLayoutSiteDetectionErrorBinding(rootView, errorButton, errorIconImageView,
          errorTitleTextView);
    }
    // The resource name identifies which required view the layout lacked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
