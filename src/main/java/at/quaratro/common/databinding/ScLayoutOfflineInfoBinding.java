/*
 * Binds an offline notice made of an image and a text view. The layout is inflated straight into a
 * required, non-null parent, and that parent becomes the binding's root. bind searches the given
 * view for both IDs in order and either returns the binding or throws with the resource name of
 * the first ID that is missing.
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

public final class ScLayoutOfflineInfoBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, which after inflate is the caller's parent group.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView laciOfflineImg;

  @NonNull
  public final AppCompatTextView laciOfflineTxt;

  private ScLayoutOfflineInfoBinding(@NonNull View rootView,
      @NonNull AppCompatImageView laciOfflineImg, @NonNull AppCompatTextView laciOfflineTxt) {
    this.rootView = rootView;
    this.laciOfflineImg = laciOfflineImg;
    this.laciOfflineTxt = laciOfflineTxt;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutOfflineInfoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent before inflation, with a message naming the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching during inflation places the image and text directly in parent, with no wrapper
    // view returned.
    inflater.inflate(R.layout.sc_layout_offline_info, parent);
    return bind(parent);
  }

  @NonNull
  public static ScLayoutOfflineInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.laciOfflineImg;
      AppCompatImageView laciOfflineImg = ViewBindings.findChildViewById(rootView, id);
      // A missing image skips the text lookup, so the error always names the image ID first.
      if (laciOfflineImg == null) {
        break missingId;
      }

      id = R.id.laciOfflineTxt;
      AppCompatTextView laciOfflineTxt = ViewBindings.findChildViewById(rootView, id);
      if (laciOfflineTxt == null) {
        break missingId;
      }

      // Both lookups succeeded here, so neither field can be null.
      return new ScLayoutOfflineInfoBinding(rootView, laciOfflineImg, laciOfflineTxt);
    }
    // Turns the numeric ID into its package:type/entry name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
