/*
 * Binds the Google Pay payment method item, whose root is a CardView holding a content layout, a
 * logo image and two checkmark images. Unlike the bindings that inflate into a parent, inflate
 * here creates a separate root. The one-argument form inflates without a parent, and the
 * three-argument form uses parent for layout parameters and adds the root itself only when asked.
 * bind then requires all four children and casts the root to CardView so getRoot can return that
 * type.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScLayoutGooglePayPaymentMethodItemBinding implements ViewBinding {
  /**
   * Typed as CardView, not View, so callers can use card methods on getRoot without a cast.
   */
  private final @NonNull CardView rootView;

  public final @NonNull ImageView checkmark;

  public final @NonNull ConstraintLayout contentLayout;

  public final @NonNull AppCompatImageView logoImage;

  public final @NonNull ImageView primaryCheckmarkFrameImage;

  private ScLayoutGooglePayPaymentMethodItemBinding(@NonNull CardView rootView,
      @NonNull ImageView checkmark, @NonNull ConstraintLayout contentLayout,
      @NonNull AppCompatImageView logoImage, @NonNull ImageView primaryCheckmarkFrameImage) {
    this.rootView = rootView;
    this.checkmark = checkmark;
    this.contentLayout = contentLayout;
    this.logoImage = logoImage;
    this.primaryCheckmarkFrameImage = primaryCheckmarkFrameImage;
  }

  @Override
  public @NonNull CardView getRoot() {
    return rootView;
  }

  public static @NonNull ScLayoutGooglePayPaymentMethodItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-specific layout params and is left detached for the
    // caller to add.
    return inflate(inflater, null, false);
  }

  public static @NonNull ScLayoutGooglePayPaymentMethodItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while a non-null parent still lets it build
    // layout params that suit that parent.
    View root = inflater.inflate(R.layout.sc_layout_google_pay_payment_method_item, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static @NonNull ScLayoutGooglePayPaymentMethodItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // Child lookups run in field order, checkmark first. The first one that is absent is named
      // in the exception.
      id = R.id.checkmark;
      ImageView checkmark = ViewBindings.findChildViewById(rootView, id);
      if (checkmark == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.logoImage;
      AppCompatImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.primaryCheckmarkFrameImage;
      ImageView primaryCheckmarkFrameImage = ViewBindings.findChildViewById(rootView, id);
      if (primaryCheckmarkFrameImage == null) {
        break missingId;
      }

      // The cast needs rootView to be a CardView. Any other root type throws ClassCastException
      // here, and only after all four child lookups have succeeded.
      return new ScLayoutGooglePayPaymentMethodItemBinding((CardView) rootView, checkmark,
          contentLayout, logoImage, primaryCheckmarkFrameImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
