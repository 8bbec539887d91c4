/*
 * Wraps an inflated updated-terms layout in a typed holder, so callers reach its seven child views
 * without their own lookups. Both inflate overloads inflate unattached, add the root to the parent
 * only on request, then pass the root to bind. bind looks up each child by id in a fixed order and
 * constructs the holder only when all of them are present. The first absent id ends the search and
 * is reported by its resource name in a NullPointerException, so the ids after it are never looked
 * up.
 */
package at.quaratro.billa_checkout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.billa_checkout.R;

import com.lorrilix.core.views.StyleableLoadingButton;

/**
 * Holds the views of layout_updated_terms: the terms card with its accept and decline buttons and
 * the logout confirmation card. The root must be a FrameLayout; every field is set once in bind.
 */
public final class LayoutUpdatedTermsBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot, which narrows the ViewBinding return type to
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final StyleableLoadingButton acceptButton;

  @NonNull
  public final StyleableLoadingButton cancelButton;

  @NonNull
  public final StyleableLoadingButton confirmDeclineButton;

  @NonNull
  public final StyleableLoadingButton declineButton;

  @NonNull
  public final CardView logoutCard;

  @NonNull
  public final AppCompatTextView termsText;

  @NonNull
  public final CardView termsUpdateCard;

  private LayoutUpdatedTermsBinding(@NonNull FrameLayout rootView,
      @NonNull StyleableLoadingButton acceptButton, @NonNull StyleableLoadingButton cancelButton,
      @NonNull StyleableLoadingButton confirmDeclineButton,
      @NonNull StyleableLoadingButton declineButton, @NonNull CardView logoutCard,
      @NonNull AppCompatTextView termsText, @NonNull CardView termsUpdateCard) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.cancelButton = cancelButton;
    this.confirmDeclineButton = confirmDeclineButton;
    this.declineButton = declineButton;
    this.logoutCard = logoutCard;
    this.termsText = termsText;
    this.termsUpdateCard = termsUpdateCard;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUpdatedTermsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a parent. Passing false keeps
    // parent.addView from ever being reached with that null.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUpdatedTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the inflated root is what gets bound.
    View root = inflater.inflate(R.layout.layout_updated_terms, parent, false);
    // A caller passing true must also pass a non-null parent, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUpdatedTermsBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block sends every failed lookup to one error path, with id still holding the id
    // that failed. A run that finds every view returns from inside the block and never reaches the
    // throw.
    missingId: {
      id = R.id.acceptButton;
      StyleableLoadingButton acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      StyleableLoadingButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirmDeclineButton;
      StyleableLoadingButton confirmDeclineButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmDeclineButton == null) {
        break missingId;
      }

      id = R.id.declineButton;
      StyleableLoadingButton declineButton = ViewBindings.findChildViewById(rootView, id);
      if (declineButton == null) {
        break missingId;
      }

      id = R.id.logoutCard;
      CardView logoutCard = ViewBindings.findChildViewById(rootView, id);
      if (logoutCard == null) {
        break missingId;
      }

      id = R.id.termsText;
      AppCompatTextView termsText = ViewBindings.findChildViewById(rootView, id);
      if (termsText == null) {
        break missingId;
      }

      id = R.id.termsUpdateCard;
      CardView termsUpdateCard = ViewBindings.findChildViewById(rootView, id);
      if (termsUpdateCard == null) {
        break missingId;
      }

      // The FrameLayout cast comes after all lookups. A root of another type therefore throws
      // ClassCastException instead of the absent-view error.
      return new LayoutUpdatedTermsBinding((FrameLayout) rootView, acceptButton, cancelButton,
          confirmDeclineButton, declineButton, logoutCard, termsText, termsUpdateCard);
    }
    // Example: if acceptButton and cancelButton are found but confirmDeclineButton is not, id
    // holds R.id.confirmDeclineButton. The message then ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
