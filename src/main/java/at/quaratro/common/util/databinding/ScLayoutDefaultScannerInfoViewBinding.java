/*
 * Holds the three views of the sc_layout_default_scanner_info_view layout as final typed fields.
 * The static inflate adds the layout to a parent and delegates to bind. All three of bind's id
 * lookups must succeed before the private constructor runs, so a built instance never holds a null
 * view.
 */
package at.quaratro.common.util.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.util.R;

public final class ScLayoutDefaultScannerInfoViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatButton lsvInfoButton;

  @NonNull
  public final AppCompatImageView lsvInfoImage;

  @NonNull
  public final AppCompatTextView lsvInfoMessage;

  /**
   * Private, so bind is the only way to construct one and its checks cannot be skipped.
   */
  private ScLayoutDefaultScannerInfoViewBinding(@NonNull View rootView,
      @NonNull AppCompatButton lsvInfoButton, @NonNull AppCompatImageView lsvInfoImage,
      @NonNull AppCompatTextView lsvInfoMessage) {
    this.rootView = rootView;
    this.lsvInfoButton = lsvInfoButton;
    this.lsvInfoImage = lsvInfoImage;
    this.lsvInfoMessage = lsvInfoMessage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutDefaultScannerInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // inflate(int, ViewGroup) with a non-null root attaches the new views to that root, which is
    // why bind is given parent itself.
    inflater.inflate(R.layout.sc_layout_default_scanner_info_view, parent);
    return bind(parent);
  }

  @NonNull
  public static ScLayoutDefaultScannerInfoViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lsvInfoButton;
      // The result is cast to the declared type at this assignment, so a view with this id but of
      // another class throws ClassCastException rather than reaching the null test.
      AppCompatButton lsvInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (lsvInfoButton == null) {
        break missingId;
      }

      id = R.id.lsvInfoImage;
      AppCompatImageView lsvInfoImage = ViewBindings.findChildViewById(rootView, id);
      if (lsvInfoImage == null) {
        break missingId;
      }

      id = R.id.lsvInfoMessage;
      AppCompatTextView lsvInfoMessage = ViewBindings.findChildViewById(rootView, id);
      if (lsvInfoMessage == null) {
        break missingId;
      }

      return new ScLayoutDefaultScannerInfoViewBinding(rootView, lsvInfoButton, lsvInfoImage,
          lsvInfoMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
