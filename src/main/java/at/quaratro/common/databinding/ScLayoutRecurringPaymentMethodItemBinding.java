/*
 * Binds a recurring payment method list item whose root is a CardView holding a content
 * ConstraintLayout, a logo FrameLayout and logo image, title, subtitle and card-mask texts, two
 * validity texts, two checkmark images and a delete button. bind looks up the eleven child views
 * by id in a fixed order and stops at the first absent one, throwing a NullPointerException that
 * names it. The card itself is the root, so it is stored both as the private root and as the
 * public paymentMethodCard field. Both inflate overloads finish in bind, so every binding handed
 * out has all twelve public references set.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScLayoutRecurringPaymentMethodItemBinding implements ViewBinding {
  /**
   * Same object as paymentMethodCard; kept private and exposed through getRoot.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatTextView cardMaskTxt;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatImageView deleteButton;

  @NonNull
  public final AppCompatImageView logoImage;

  @NonNull
  public final FrameLayout logoLayout;

  /**
   * Not found by a lookup but taken from the root itself, so it is always identical to getRoot().
   */
  @NonNull
  public final CardView paymentMethodCard;

  @NonNull
  public final ImageView primaryCheckmarkFrameImage;

  @NonNull
  public final ImageView primaryCheckmarkImage;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView validityErrorTxt;

  @NonNull
  public final AppCompatTextView validityTxt;

  private ScLayoutRecurringPaymentMethodItemBinding(@NonNull CardView rootView,
      @NonNull AppCompatTextView cardMaskTxt, @NonNull ConstraintLayout contentLayout,
      @NonNull AppCompatImageView deleteButton, @NonNull AppCompatImageView logoImage,
      @NonNull FrameLayout logoLayout, @NonNull CardView paymentMethodCard,
      @NonNull ImageView primaryCheckmarkFrameImage, @NonNull ImageView primaryCheckmarkImage,
      @NonNull AppCompatTextView subtitleText, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView validityErrorTxt, @NonNull AppCompatTextView validityTxt) {
    this.rootView = rootView;
    this.cardMaskTxt = cardMaskTxt;
    this.contentLayout = contentLayout;
    this.deleteButton = deleteButton;
    this.logoImage = logoImage;
    this.logoLayout = logoLayout;
    this.paymentMethodCard = paymentMethodCard;
    this.primaryCheckmarkFrameImage = primaryCheckmarkFrameImage;
    this.primaryCheckmarkImage = primaryCheckmarkImage;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.validityErrorTxt = validityErrorTxt;
    this.validityTxt = validityTxt;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutRecurringPaymentMethodItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutRecurringPaymentMethodItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag is not forwarded to the inflater; passing false keeps the returned view as the card
    // root so it can be handed to bind.
    View root = inflater.inflate(R.layout.sc_layout_recurring_payment_method_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutRecurringPaymentMethodItemBinding bind(@NonNull View rootView) {
    int id;
    // Each id assignment comes before its lookup so that a break leaves id on the missing view;
    // for example, if titleText is absent while the earlier eight are present, the error names
    // titleText and validityErrorTxt and validityTxt are never searched.
    missingId: {
      id = R.id.cardMaskTxt;
      AppCompatTextView cardMaskTxt = ViewBindings.findChildViewById(rootView, id);
      if (cardMaskTxt == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      AppCompatImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.logoImage;
      AppCompatImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.logoLayout;
      FrameLayout logoLayout = ViewBindings.findChildViewById(rootView, id);
      if (logoLayout == null) {
        break missingId;
      }

      // The card is the root view itself, so it is cast instead of looked up; a root of another
      // type fails here with a ClassCastException before the remaining lookups run.
      CardView paymentMethodCard = (CardView) rootView;

      id = R.id.primaryCheckmarkFrameImage;
      ImageView primaryCheckmarkFrameImage = ViewBindings.findChildViewById(rootView, id);
      if (primaryCheckmarkFrameImage == null) {
        break missingId;
      }

      id = R.id.primaryCheckmarkImage;
      ImageView primaryCheckmarkImage = ViewBindings.findChildViewById(rootView, id);
      if (primaryCheckmarkImage == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.titleText;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.validityErrorTxt;
      AppCompatTextView validityErrorTxt = ViewBindings.findChildViewById(rootView, id);
      if (validityErrorTxt == null) {
        break missingId;
      }

      id = R.id.validityTxt;
      AppCompatTextView validityTxt = ViewBindings.findChildViewById(rootView, id);
      if (validityTxt == null) {
        break missingId;
      }

      // Casting rootView again yields the same object already held in paymentMethodCard.
      return new ScLayoutRecurringPaymentMethodItemBinding((CardView) rootView, cardMaskTxt,
          contentLayout, deleteButton, logoImage, logoLayout, paymentMethodCard,
          primaryCheckmarkFrameImage, primaryCheckmarkImage, subtitleText, titleText,
          validityErrorTxt, validityTxt);
    }
    // Reached only through a break; the resource name of the missing id is built into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
