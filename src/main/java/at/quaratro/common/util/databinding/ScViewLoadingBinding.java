/*
 * Binds the loading layout to typed references for its progress bar and loading text. inflate
 * attaches the layout's content to a required parent and passes that parent to bind. bind resolves
 * both required views by ID, in order, before it constructs anything. It throws for the first one
 * it cannot find.
 */
package at.quaratro.common.util.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.util.R;

public final class ScViewLoadingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView tvLoading;

  /**
   * Constructed only by bind, after both views have been found, so neither field is null.
   */
  private ScViewLoadingBinding(@NonNull View rootView, @NonNull ProgressBar progressBar,
      @NonNull AppCompatTextView tvLoading) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.tvLoading = tvLoading;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The content is attached under parent, and parent becomes the binding's root.
   */
  @NonNull
  public static ScViewLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.sc_view_loading, parent);
    return bind(parent);
  }

  @NonNull
  public static ScViewLoadingBinding bind(@NonNull View rootView) {
    int id;
    // The progress bar is searched first. If it is absent, the exception names it and the text
    // view is never looked up. If only the text view is missing, id still holds the text view's ID
    // at the break, and the message names that one.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvLoading;
      AppCompatTextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      return new ScViewLoadingBinding(rootView, progressBar, tvLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
