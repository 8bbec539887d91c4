/*
 * Binds the pay button layout, which is inflated straight into a caller-supplied container instead
 * of standing alone. inflate attaches the layout's content to that parent and then calls bind on
 * the parent itself. As a result, getRoot returns the caller's container, not a view created from
 * the layout. bind resolves seven required children in a fixed order and throws on the first one
 * absent. After that, every public field is non-null.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.lorrilix.util.view.RateLimitedButton;

public final class ScLayoutPayButtonBinding implements ViewBinding {
  /**
   * This is the container given to inflate or bind. The binding has no root of its own from the
   * layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView instapaySubtitleTextView;

  @NonNull
  public final AppCompatTextView instapayTitleTextView;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final RateLimitedButton payNowButton;

  @NonNull
  public final View selectedPaymentMethodBackground;

  @NonNull
  public final ConstraintLayout selectedPaymentMethodLayout;

  @NonNull
  public final AppCompatImageView selectorImageView;

  private ScLayoutPayButtonBinding(@NonNull View rootView,
      @NonNull AppCompatTextView instapaySubtitleTextView,
      @NonNull AppCompatTextView instapayTitleTextView, @NonNull ProgressBar loadingProgressBar,
      @NonNull RateLimitedButton payNowButton, @NonNull View selectedPaymentMethodBackground,
      @NonNull ConstraintLayout selectedPaymentMethodLayout,
      @NonNull AppCompatImageView selectorImageView) {
    this.rootView = rootView;
    this.instapaySubtitleTextView = instapaySubtitleTextView;
    this.instapayTitleTextView = instapayTitleTextView;
    this.loadingProgressBar = loadingProgressBar;
    this.payNowButton = payNowButton;
    this.selectedPaymentMethodBackground = selectedPaymentMethodBackground;
    this.selectedPaymentMethodLayout = selectedPaymentMethodLayout;
    this.selectorImageView = selectorImageView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutPayButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required: inflating attaches the layout to it, and bind then uses it as the search
    // root. A null parent is rejected early with a message naming the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Because parent is non-null, this two-argument inflate attaches the inflated content to it.
    // The returned view is discarded, and parent is bound in its place.
    inflater.inflate(R.layout.sc_layout_pay_button, parent);
    return bind(parent);
  }

  @NonNull
  public static ScLayoutPayButtonBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Seven lookups run in the order the fields are declared. The first null stops the search. For
    // example, if payNowButton and selectorImageView are both missing, the exception names
    // payNowButton and no binding is built.
    missingId: {
      id = R.id.instapaySubtitleTextView;
      AppCompatTextView instapaySubtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (instapaySubtitleTextView == null) {
        break missingId;
      }

      id = R.id.instapayTitleTextView;
      AppCompatTextView instapayTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (instapayTitleTextView == null) {
        break missingId;
      }

      id = R.id.loadingProgressBar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.payNowButton;
      RateLimitedButton payNowButton = ViewBindings.findChildViewById(rootView, id);
      if (payNowButton == null) {
        break missingId;
      }

      id = R.id.selectedPaymentMethodBackground;
      View selectedPaymentMethodBackground = ViewBindings.findChildViewById(rootView, id);
      if (selectedPaymentMethodBackground == null) {
        break missingId;
      }

      id = R.id.selectedPaymentMethodLayout;
      ConstraintLayout selectedPaymentMethodLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectedPaymentMethodLayout == null) {
        break missingId;
      }

      id = R.id.selectorImageView;
      AppCompatImageView selectorImageView = ViewBindings.findChildViewById(rootView, id);
      if (selectorImageView == null) {
        break missingId;
      }

      // rootView is passed on without a cast, so any View is accepted. If it contains none of
      // these ids, the very first lookup fails and the exception names instapaySubtitleTextView.
      return new ScLayoutPayButtonBinding(rootView, instapaySubtitleTextView, instapayTitleTextView,
          loadingProgressBar, payNowButton, selectedPaymentMethodBackground,
          selectedPaymentMethodLayout, selectorImageView);
    }
    // Only a break reaches this line, so id is the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
