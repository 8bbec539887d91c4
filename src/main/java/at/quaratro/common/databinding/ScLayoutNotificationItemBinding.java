/*
 * Binds the close button, message text and progress view of a notification item layout, which is
 * inflated directly into a caller-supplied parent that then acts as the binding's root. inflate
 * rejects a null parent, lets the inflater add the views to it and calls bind on the parent. bind
 * finds all three IDs in order and otherwise throws, naming the first one missing.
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

public final class ScLayoutNotificationItemBinding implements ViewBinding {
  /**
   * After inflate this is the parent group, not a view owned only by this binding.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView lniCloseBtn;

  @NonNull
  public final AppCompatTextView lniMessageTxt;

  @NonNull
  public final View lniProgressView;

  private ScLayoutNotificationItemBinding(@NonNull View rootView,
      @NonNull AppCompatImageView lniCloseBtn, @NonNull AppCompatTextView lniMessageTxt,
      @NonNull View lniProgressView) {
    this.rootView = rootView;
    this.lniCloseBtn = lniCloseBtn;
    this.lniMessageTxt = lniMessageTxt;
    this.lniProgressView = lniProgressView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutNotificationItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front with a message naming the argument, since the views must be
    // added to some group.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated views to parent at once, so bind can find them there.
    inflater.inflate(R.layout.sc_layout_notification_item, parent);
    return bind(parent);
  }

  @NonNull
  public static ScLayoutNotificationItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The resource IDs use snake_case names while the fields use camelCase, so lni_close_btn is
      // stored in lniCloseBtn.
      id = R.id.lni_close_btn;
      AppCompatImageView lniCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (lniCloseBtn == null) {
        break missingId;
      }

      id = R.id.lni_message_txt;
      AppCompatTextView lniMessageTxt = ViewBindings.findChildViewById(rootView, id);
      if (lniMessageTxt == null) {
        break missingId;
      }

      id = R.id.lni_progress_view;
      // Typed as a plain View, so any view class with this ID satisfies the lookup.
      View lniProgressView = ViewBindings.findChildViewById(rootView, id);
      if (lniProgressView == null) {
        break missingId;
      }

      return new ScLayoutNotificationItemBinding(rootView, lniCloseBtn, lniMessageTxt,
          lniProgressView);
    }
    // Resolves the failed ID to its package:type/entry resource name so the exception identifies
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
