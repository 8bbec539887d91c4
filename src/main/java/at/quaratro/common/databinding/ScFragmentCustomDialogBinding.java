/*
 * Binds the sc_fragment_custom_dialog layout to typed fields. Its CardView root holds an action
 * area, a content frame, an icon, and message and title texts. The inflate methods produce the
 * tree and call bind. bind takes the card from the root, then finds five children by id in order,
 * and builds the instance only when every one is present. The first absent view is named in a
 * NullPointerException.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScFragmentCustomDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView, so callers can reach the card either through getRoot() or through
   * this field.
   */
  @NonNull
  public final CardView dialogCard;

  @NonNull
  public final ConstraintLayout fcdActionsLyt;

  @NonNull
  public final FrameLayout fcdContentLyt;

  @NonNull
  public final AppCompatImageView fcdIconimg;

  @NonNull
  public final AppCompatTextView message;

  @NonNull
  public final AppCompatTextView title;

  private ScFragmentCustomDialogBinding(@NonNull CardView rootView, @NonNull CardView dialogCard,
      @NonNull ConstraintLayout fcdActionsLyt, @NonNull FrameLayout fcdContentLyt,
      @NonNull AppCompatImageView fcdIconimg, @NonNull AppCompatTextView message,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.dialogCard = dialogCard;
    this.fcdActionsLyt = fcdActionsLyt;
    this.fcdContentLyt = fcdContentLyt;
    this.fcdIconimg = fcdIconimg;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScFragmentCustomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScFragmentCustomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater; when attachToParent is true it is added below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.sc_fragment_custom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScFragmentCustomDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The card comes from the root by cast, not by lookup, so it never takes the missing-view
      // path; a root that is not a CardView throws ClassCastException here before any child is
      // checked.
      CardView dialogCard = (CardView) rootView;

      // id is updated before each search so that a break carries the failing id. For example, if
      // message is present but title is absent, id ends as R.id.title.
      id = R.id.fcdActionsLyt;
      ConstraintLayout fcdActionsLyt = ViewBindings.findChildViewById(rootView, id);
      if (fcdActionsLyt == null) {
        break missingId;
      }

      id = R.id.fcdContentLyt;
      FrameLayout fcdContentLyt = ViewBindings.findChildViewById(rootView, id);
      if (fcdContentLyt == null) {
        break missingId;
      }

      id = R.id.fcdIconimg;
      AppCompatImageView fcdIconimg = ViewBindings.findChildViewById(rootView, id);
      if (fcdIconimg == null) {
        break missingId;
      }

      id = R.id.message;
      AppCompatTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root appears as both rootView and dialogCard, so the two fields refer to one view.
      return new ScFragmentCustomDialogBinding((CardView) rootView, dialogCard, fcdActionsLyt,
          fcdContentLyt, fcdIconimg, message, title);
    }
    // getResourceName maps the numeric id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
