/*
 * Binds the home ad card layout: an ad image, content and footer constraint layouts, and subtitle
 * and title text views, all held as public final fields. The layout is inflated straight into a
 * required parent, which then serves as the root for bind. bind searches that root for the five
 * ids in order and throws, naming the first one not found, so a constructed instance has every
 * field set.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScLayoutHomeAdCardBinding implements ViewBinding {
  private final @NonNull View rootView;

  public final @NonNull AppCompatImageView lhacAdImg;

  public final @NonNull ConstraintLayout lhacContentLyt;

  public final @NonNull ConstraintLayout lhacFooterLyt;

  public final @NonNull AppCompatTextView lhacSubtitleTxt;

  public final @NonNull AppCompatTextView lhacTitleTxt;

  private ScLayoutHomeAdCardBinding(@NonNull View rootView, @NonNull AppCompatImageView lhacAdImg,
      @NonNull ConstraintLayout lhacContentLyt, @NonNull ConstraintLayout lhacFooterLyt,
      @NonNull AppCompatTextView lhacSubtitleTxt, @NonNull AppCompatTextView lhacTitleTxt) {
    this.rootView = rootView;
    this.lhacAdImg = lhacAdImg;
    this.lhacContentLyt = lhacContentLyt;
    this.lhacFooterLyt = lhacFooterLyt;
    this.lhacSubtitleTxt = lhacSubtitleTxt;
    this.lhacTitleTxt = lhacTitleTxt;
  }

  @Override
  public @NonNull View getRoot() {
    return rootView;
  }

  public static @NonNull ScLayoutHomeAdCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is checked explicitly because the layout is attached into it and then searched; a
    // null here would give nothing to attach to or bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching makes parent the root, so getRoot returns parent rather than a view from this
    // layout.
    inflater.inflate(R.layout.sc_layout_home_ad_card, parent);
    return bind(parent);
  }

  public static @NonNull ScLayoutHomeAdCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Lookups follow field order: lhacAdImg, lhacContentLyt, lhacFooterLyt, lhacSubtitleTxt,
    // lhacTitleTxt. If lhacAdImg and lhacTitleTxt are both absent, only lhacAdImg is reported.
    missingId: {
      id = R.id.lhacAdImg;
      AppCompatImageView lhacAdImg = ViewBindings.findChildViewById(rootView, id);
      if (lhacAdImg == null) {
        break missingId;
      }

      id = R.id.lhacContentLyt;
      ConstraintLayout lhacContentLyt = ViewBindings.findChildViewById(rootView, id);
      if (lhacContentLyt == null) {
        break missingId;
      }

      id = R.id.lhacFooterLyt;
      ConstraintLayout lhacFooterLyt = ViewBindings.findChildViewById(rootView, id);
      if (lhacFooterLyt == null) {
        break missingId;
      }

      id = R.id.lhacSubtitleTxt;
      AppCompatTextView lhacSubtitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (lhacSubtitleTxt == null) {
        break missingId;
      }

      id = R.id.lhacTitleTxt;
      AppCompatTextView lhacTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (lhacTitleTxt == null) {
        break missingId;
      }

      return new ScLayoutHomeAdCardBinding(rootView, lhacAdImg, lhacContentLyt, lhacFooterLyt,
          lhacSubtitleTxt, lhacTitleTxt);
    }
    // If the id has no resource entry, getResourceName throws Resources.NotFoundException itself
    // instead of building the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
