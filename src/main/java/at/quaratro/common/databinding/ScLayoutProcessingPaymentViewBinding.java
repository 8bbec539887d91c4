/*
 * Binds a loading progress bar and a WebView from the processing-payment layout. inflate adds that
 * layout straight into a non-null parent and then binds the parent as the root. bind looks up the
 * progress bar first and the WebView second. A missing view stops the lookup with a
 * NullPointerException naming its resource ID.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScLayoutProcessingPaymentViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ProgressBar apLoadingPb;

  @NonNull
  public final WebView apWebView;

  private ScLayoutProcessingPaymentViewBinding(@NonNull View rootView,
      @NonNull ProgressBar apLoadingPb, @NonNull WebView apWebView) {
    this.rootView = rootView;
    this.apLoadingPb = apLoadingPb;
    this.apWebView = apWebView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutProcessingPaymentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // A null parent is refused, because the parent is both the attach target and the view that
    // bind searches.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.sc_layout_processing_payment_view, parent);
    return bind(parent);
  }

  @NonNull
  public static ScLayoutProcessingPaymentViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ap_loading_pb;
      ProgressBar apLoadingPb = ViewBindings.findChildViewById(rootView, id);
      if (apLoadingPb == null) {
        break missingId;
      }

      id = R.id.ap_web_view;
      // A view with this ID that is not a WebView fails with ClassCastException at this
      // assignment.
      WebView apWebView = ViewBindings.findChildViewById(rootView, id);
      if (apWebView == null) {
        break missingId;
      }

      return new ScLayoutProcessingPaymentViewBinding(rootView, apLoadingPb, apWebView);
    }
    // Reached only through a break, with id still holding the ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
