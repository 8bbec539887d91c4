/*
 * Gives typed, final access to the five views of the sc_view_store_code_grabbing layout. inflate
 * adds that layout's views to a parent group and passes the same parent to bind. bind looks each
 * view up by id in a fixed order and builds the instance only when all five are found; otherwise
 * it throws with the name of the first missing id. Instances never change after construction.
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

public final class ScViewStoreCodeGrabbingBinding implements ViewBinding {
  /**
   * Set to whatever bind received, so after inflate getRoot returns the caller's parent rather
   * than a view created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView grabbingAddress;

  @NonNull
  public final AppCompatImageView grabbingIcon;

  @NonNull
  public final AppCompatTextView grabbingTitle;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final ConstraintLayout successContainer;

  private ScViewStoreCodeGrabbingBinding(@NonNull View rootView,
      @NonNull AppCompatTextView grabbingAddress, @NonNull AppCompatImageView grabbingIcon,
      @NonNull AppCompatTextView grabbingTitle, @NonNull ProgressBar loadingView,
      @NonNull ConstraintLayout successContainer) {
    this.rootView = rootView;
    this.grabbingAddress = grabbingAddress;
    this.grabbingIcon = grabbingIcon;
    this.grabbingTitle = grabbingTitle;
    this.loadingView = loadingView;
    this.successContainer = successContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScViewStoreCodeGrabbingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not checked at run time, hence this explicit test with the message
    // "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.sc_view_store_code_grabbing, parent);
    return bind(parent);
  }

  @NonNull
  public static ScViewStoreCodeGrabbingBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it holding the first id not found; when
    // several views are absent, only the earliest in this order is reported.
    missingId: {
      id = R.id.grabbingAddress;
      AppCompatTextView grabbingAddress = ViewBindings.findChildViewById(rootView, id);
      if (grabbingAddress == null) {
        break missingId;
      }

      id = R.id.grabbingIcon;
      AppCompatImageView grabbingIcon = ViewBindings.findChildViewById(rootView, id);
      if (grabbingIcon == null) {
        break missingId;
      }

      id = R.id.grabbingTitle;
      AppCompatTextView grabbingTitle = ViewBindings.findChildViewById(rootView, id);
      if (grabbingTitle == null) {
        break missingId;
      }

      id = R.id.loadingView;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.successContainer;
      ConstraintLayout successContainer = ViewBindings.findChildViewById(rootView, id);
      if (successContainer == null) {
        break missingId;
      }

      return new ScViewStoreCodeGrabbingBinding(rootView, grabbingAddress, grabbingIcon,
          grabbingTitle, loadingView, successContainer);
    }
    // getResourceName returns the package:type/entry form, so a missing grabbingTitle gives a
    // message ending in id/grabbingTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
