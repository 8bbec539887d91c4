/*
 * Wraps the simple-content layout: a FrameLayout root holding a card, an inner ConstraintLayout
 * container, an image, an action button image, a title and a subtitle. The two inflate overloads
 * build a fresh root and pass it to bind. bind alone also serves the guide-content binding, which
 * calls it on its included view. bind resolves all six ids before constructing anything and throws
 * a NullPointerException naming the first absent id.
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

public final class ScLayoutHomeSimpleContentBinding implements ViewBinding {
  /**
   * Returned through getRoot as a FrameLayout; bind casts the given root to this type.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Declared as a plain ImageView, so an AppCompatImageView, which extends ImageView, also
   * satisfies this field.
   */
  @NonNull
  public final ImageView homeItemActionButton;

  @NonNull
  public final CardView homeItemCard;

  @NonNull
  public final ConstraintLayout homeItemContainer;

  @NonNull
  public final AppCompatImageView homeItemImage;

  @NonNull
  public final AppCompatTextView homeItemSubtitle;

  @NonNull
  public final AppCompatTextView homeItemTitle;

  private ScLayoutHomeSimpleContentBinding(@NonNull FrameLayout rootView, @NonNull ImageView homeItemActionButton,
      @NonNull CardView homeItemCard, @NonNull ConstraintLayout homeItemContainer,
      @NonNull AppCompatImageView homeItemImage, @NonNull AppCompatTextView homeItemSubtitle,
      @NonNull AppCompatTextView homeItemTitle) {
    this.rootView = rootView;
    this.homeItemActionButton = homeItemActionButton;
    this.homeItemCard = homeItemCard;
    this.homeItemContainer = homeItemContainer;
    this.homeItemImage = homeItemImage;
    this.homeItemSubtitle = homeItemSubtitle;
    this.homeItemTitle = homeItemTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutHomeSimpleContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving the root without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutHomeSimpleContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root even when parent is given.
    // That root is attached by hand only if asked, and it is always passed to bind.
    View root = inflater.inflate(R.layout.sc_layout_home_simple_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutHomeSimpleContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.homeItemActionButton;
      // A view with this id but an unrelated type fails with ClassCastException here, since the
      // generic lookup casts to the declared type.
      ImageView homeItemActionButton = ViewBindings.findChildViewById(rootView, id);
      if (homeItemActionButton == null) {
        break missingId;
      }

      id = R.id.homeItemCard;
      CardView homeItemCard = ViewBindings.findChildViewById(rootView, id);
      if (homeItemCard == null) {
        break missingId;
      }

      id = R.id.homeItemContainer;
      // Lookups search below rootView, so each id must belong to a descendant; rootView's own id
      // is not matched.
      ConstraintLayout homeItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (homeItemContainer == null) {
        break missingId;
      }

      id = R.id.homeItemImage;
      AppCompatImageView homeItemImage = ViewBindings.findChildViewById(rootView, id);
      if (homeItemImage == null) {
        break missingId;
      }

      id = R.id.homeItemSubtitle;
      AppCompatTextView homeItemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (homeItemSubtitle == null) {
        break missingId;
      }

      id = R.id.homeItemTitle;
      AppCompatTextView homeItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeItemTitle == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all lookups succeed, so a root of another type that
      // contains every id still throws ClassCastException.
      return new ScLayoutHomeSimpleContentBinding((FrameLayout) rootView, homeItemActionButton, homeItemCard,
          homeItemContainer, homeItemImage, homeItemSubtitle, homeItemTitle);
    }
    // Reached through break, with id taken from the failing lookup. If only homeItemImage is
    // absent, the first three lookups pass and the message names homeItemImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
