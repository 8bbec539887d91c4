/*
 * Binds the sc_fragment_dialog_user_feedback layout, exposing its six fduf-prefixed views (a text
 * input, a submit button, an image and three text views) as final fields. The inflate overloads
 * build the view tree and forward its root to bind. bind checks each id in declaration order and
 * either builds the binding around a ConstraintLayout root or throws, naming the first id that is
 * absent. The class only holds references and attaches no listeners or behavior to the views.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.google.android.material.textfield.TextInputEditText;

public final class ScFragmentDialogUserFeedbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView fdufCharactersLeftTxt;

  @NonNull
  public final AppCompatImageView fdufEmojiImg;

  /**
   * A Material TextInputEditText; the user's typed text is read from this field.
   */
  @NonNull
  public final TextInputEditText fdufInputEdt;

  @NonNull
  public final AppCompatButton fdufSubmitBtn;

  @NonNull
  public final AppCompatTextView fdufSubtitleTxt;

  @NonNull
  public final AppCompatTextView fdufTitleTxt;

  /**
   * Reached only from bind, so every argument here is already known to be non-null.
   */
  private ScFragmentDialogUserFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView fdufCharactersLeftTxt,
      @NonNull AppCompatImageView fdufEmojiImg, @NonNull TextInputEditText fdufInputEdt,
      @NonNull AppCompatButton fdufSubmitBtn, @NonNull AppCompatTextView fdufSubtitleTxt,
      @NonNull AppCompatTextView fdufTitleTxt) {
    this.rootView = rootView;
    this.fdufCharactersLeftTxt = fdufCharactersLeftTxt;
    this.fdufEmojiImg = fdufEmojiImg;
    this.fdufInputEdt = fdufInputEdt;
    this.fdufSubmitBtn = fdufSubmitBtn;
    this.fdufSubtitleTxt = fdufSubtitleTxt;
    this.fdufTitleTxt = fdufTitleTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScFragmentDialogUserFeedbackBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent, the root element's layout_ attributes are not turned into LayoutParams
    // until the caller adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScFragmentDialogUserFeedbackBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for LayoutParams; passing attachToRoot false keeps the returned
    // view as the inflated root, and addView below performs the optional attach.
    View root = inflater.inflate(R.layout.sc_fragment_dialog_user_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing id throws while the view stays attached to parent.
    return bind(root);
  }

  @NonNull
  public static ScFragmentDialogUserFeedbackBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first records its id, so a break leaves id pointing at the view that was missing
    // and the later lookups are skipped.
    missingId: {
      id = R.id.fdufCharactersLeftTxt;
      AppCompatTextView fdufCharactersLeftTxt = ViewBindings.findChildViewById(rootView, id);
      if (fdufCharactersLeftTxt == null) {
        break missingId;
      }

      id = R.id.fdufEmojiImg;
      AppCompatImageView fdufEmojiImg = ViewBindings.findChildViewById(rootView, id);
      if (fdufEmojiImg == null) {
        break missingId;
      }

      id = R.id.fdufInputEdt;
      // findChildViewById is generic, so the result is cast to TextInputEditText on assignment; a
      // view of another class under this id fails with ClassCastException, not with the missing-id
      // message.
      TextInputEditText fdufInputEdt = ViewBindings.findChildViewById(rootView, id);
      if (fdufInputEdt == null) {
        break missingId;
      }

      id = R.id.fdufSubmitBtn;
      AppCompatButton fdufSubmitBtn = ViewBindings.findChildViewById(rootView, id);
      if (fdufSubmitBtn == null) {
        break missingId;
      }

      id = R.id.fdufSubtitleTxt;
      AppCompatTextView fdufSubtitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (fdufSubtitleTxt == null) {
        break missingId;
      }

      id = R.id.fdufTitleTxt;
      AppCompatTextView fdufTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (fdufTitleTxt == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout; otherwise a
      // ClassCastException is thrown here after all six lookups succeeded.
      return new ScFragmentDialogUserFeedbackBinding((ConstraintLayout) rootView,
          fdufCharactersLeftTxt, fdufEmojiImg, fdufInputEdt, fdufSubmitBtn, fdufSubtitleTxt,
          fdufTitleTxt);
    }
    // getResourceName gives the full package:id/name form, which makes the message point at the
    // exact layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
