/*
 * Binds a progress bar plus title and message text, inflated directly into a parent the caller
 * supplies. inflate adds those views to parent and binds parent, so getRoot returns the caller's
 * own ViewGroup. There is no detached inflate. bind can also be called on any view that already
 * contains the three children.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScLayoutWaitingForPaymentResolutionBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ProgressBar lwprLoadingPb;

  @NonNull
  public final AppCompatTextView lwprMessageTxt;

  @NonNull
  public final AppCompatTextView lwprTitleTxt;

  private ScLayoutWaitingForPaymentResolutionBinding(@NonNull View rootView,
      @NonNull ProgressBar lwprLoadingPb, @NonNull AppCompatTextView lwprMessageTxt,
      @NonNull AppCompatTextView lwprTitleTxt) {
    this.rootView = rootView;
    this.lwprLoadingPb = lwprLoadingPb;
    this.lwprMessageTxt = lwprMessageTxt;
    this.lwprTitleTxt = lwprTitleTxt;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutWaitingForPaymentResolutionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The inflated views are attached to parent, and parent becomes the root, so it cannot be
    // null.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.sc_layout_waiting_for_payment_resolution, parent);
    // Binding parent means the lookups search parent's whole subtree, not just the views added
    // here.
    return bind(parent);
  }

  @NonNull
  public static ScLayoutWaitingForPaymentResolutionBinding bind(@NonNull View rootView) {
    int id;
    // The first missing child ends the block with id naming it. For example, a missing title
    // leaves id = R.id.lwprTitleTxt after the progress bar and message were found.
    missingId: {
      id = R.id.lwprLoadingPb;
      ProgressBar lwprLoadingPb = ViewBindings.findChildViewById(rootView, id);
      if (lwprLoadingPb == null) {
        break missingId;
      }

      id = R.id.lwprMessageTxt;
      AppCompatTextView lwprMessageTxt = ViewBindings.findChildViewById(rootView, id);
      if (lwprMessageTxt == null) {
        break missingId;
      }

      id = R.id.lwprTitleTxt;
      AppCompatTextView lwprTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (lwprTitleTxt == null) {
        break missingId;
      }

      // rootView is stored uncast, matching the plain View root type, so no cast can fail here.
      return new ScLayoutWaitingForPaymentResolutionBinding(rootView, lwprLoadingPb, lwprMessageTxt,
          lwprTitleTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
