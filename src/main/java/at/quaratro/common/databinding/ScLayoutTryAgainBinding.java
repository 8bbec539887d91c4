/*
 * Binds the try-again layout, a LinearLayout holding an icon, a message text and a button, and
 * exposes those views as typed fields. Both inflate variants inflate the layout detached, attach
 * it only on request and pass the root to bind. bind resolves each child by ID and stops at the
 * first missing one with a NullPointerException that names it. Only when all three are found does
 * it build the binding.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScLayoutTryAgainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ltaIconImg;

  @NonNull
  public final AppCompatTextView ltaMessageTxt;

  @NonNull
  public final AppCompatButton ltaTryAgainBtn;

  @NonNull
  public final LinearLayout ltaTryAgainLyt;

  private ScLayoutTryAgainBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ltaIconImg, @NonNull AppCompatTextView ltaMessageTxt,
      @NonNull AppCompatButton ltaTryAgainBtn, @NonNull LinearLayout ltaTryAgainLyt) {
    this.rootView = rootView;
    this.ltaIconImg = ltaIconImg;
    this.ltaMessageTxt = ltaMessageTxt;
    this.ltaTryAgainBtn = ltaTryAgainBtn;
    this.ltaTryAgainLyt = ltaTryAgainLyt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutTryAgainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutTryAgainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned View is the layout's own root, not parent, and
    // attaching afterwards keeps that. Passing attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.sc_layout_try_again, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutTryAgainBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out before the constructor and leaves id at the missing view's ID.
    // For example, a missing button leaves id = R.id.ltaTryAgainBtn, which the code below reports
    // by name.
    missingId: {
      id = R.id.ltaIconImg;
      AppCompatImageView ltaIconImg = ViewBindings.findChildViewById(rootView, id);
      if (ltaIconImg == null) {
        break missingId;
      }

      id = R.id.ltaMessageTxt;
      AppCompatTextView ltaMessageTxt = ViewBindings.findChildViewById(rootView, id);
      if (ltaMessageTxt == null) {
        break missingId;
      }

      id = R.id.ltaTryAgainBtn;
      AppCompatButton ltaTryAgainBtn = ViewBindings.findChildViewById(rootView, id);
      if (ltaTryAgainBtn == null) {
        break missingId;
      }

      // This view is the root itself, so it is taken by cast rather than looked up among the
      // children, and both constructor arguments are the same object. A root that is not a
      // LinearLayout throws ClassCastException.
      LinearLayout ltaTryAgainLyt = (LinearLayout) rootView;

      return new ScLayoutTryAgainBinding((LinearLayout) rootView, ltaIconImg, ltaMessageTxt,
          ltaTryAgainBtn, ltaTryAgainLyt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
