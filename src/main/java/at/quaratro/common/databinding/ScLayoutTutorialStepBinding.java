/*
 * Binds one tutorial step: a LinearLayout root holding an icon and three text views for number,
 * title and message. A caller inflates it here, optionally attached to a parent, or binds a view
 * it already has. bind checks that all four children exist before it creates a binding, so a
 * returned binding never holds a null field.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScLayoutTutorialStepBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ltsIconImg;

  @NonNull
  public final AppCompatTextView ltsMessageTxt;

  @NonNull
  public final AppCompatTextView ltsNumberTxt;

  @NonNull
  public final AppCompatTextView ltsTitleTxt;

  private ScLayoutTutorialStepBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ltsIconImg, @NonNull AppCompatTextView ltsMessageTxt,
      @NonNull AppCompatTextView ltsNumberTxt, @NonNull AppCompatTextView ltsTitleTxt) {
    this.rootView = rootView;
    this.ltsIconImg = ltsIconImg;
    this.ltsMessageTxt = ltsMessageTxt;
    this.ltsNumberTxt = ltsNumberTxt;
    this.ltsTitleTxt = ltsTitleTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutTutorialStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutTutorialStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout params, and attaching by hand afterwards keeps root as the
    // layout's LinearLayout. Asking for attachment with a null parent fails at addView.
    View root = inflater.inflate(R.layout.sc_layout_tutorial_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutTutorialStepBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order icon, message, number, title, and the first null ends the block
    // with id naming that view. If icon and message exist but the number view does not, id is
    // R.id.ltsNumberTxt and the title lookup is skipped.
    missingId: {
      id = R.id.ltsIconImg;
      AppCompatImageView ltsIconImg = ViewBindings.findChildViewById(rootView, id);
      if (ltsIconImg == null) {
        break missingId;
      }

      id = R.id.ltsMessageTxt;
      AppCompatTextView ltsMessageTxt = ViewBindings.findChildViewById(rootView, id);
      if (ltsMessageTxt == null) {
        break missingId;
      }

      id = R.id.ltsNumberTxt;
      AppCompatTextView ltsNumberTxt = ViewBindings.findChildViewById(rootView, id);
      if (ltsNumberTxt == null) {
        break missingId;
      }

      id = R.id.ltsTitleTxt;
      AppCompatTextView ltsTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (ltsTitleTxt == null) {
        break missingId;
      }

      // The cast runs only after all lookups succeed. So a root of the wrong type that has all its
      // children fails here with ClassCastException, not with the missing-view error.
      return new ScLayoutTutorialStepBinding((LinearLayout) rootView, ltsIconImg, ltsMessageTxt,
          ltsNumberTxt, ltsTitleTxt);
    }
    // Reached only through a break. getResourceName turns the numeric ID into package:type/name
    // text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
