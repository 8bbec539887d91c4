/*
 * Binds the scanner error layout to typed references for its image, label and title. inflate
 * attaches the layout's content to a required parent and then binds against that parent. bind
 * searches beneath the root for each required ID in turn. It either returns a complete binding or
 * throws, naming the first ID that was not found.
 */
package at.quaratro.common.util.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.util.R;

public final class ScViewErrorScannerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatTextView label;

  @NonNull
  public final AppCompatTextView title;

  /**
   * bind is the only caller, and it passes only views it has already found.
   */
  private ScViewErrorScannerBinding(@NonNull View rootView, @NonNull AppCompatImageView image,
      @NonNull AppCompatTextView label, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.image = image;
    this.label = label;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The binding returned here has parent as its root, so getRoot hands back the caller's own
   * container.
   */
  @NonNull
  public static ScViewErrorScannerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.sc_view_error_scanner, parent);
    return bind(parent);
  }

  @NonNull
  public static ScViewErrorScannerBinding bind(@NonNull View rootView) {
    int id;
    // Every step records its ID in id before the search, so after a break id identifies the
    // missing view. For example, if the image and label are found but the title is not, the
    // message carries the title's resource name.
    missingId: {
      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.label;
      AppCompatTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ScViewErrorScannerBinding(rootView, image, label, title);
    }
    // getResourceName produces the full package:type/entry form for the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
