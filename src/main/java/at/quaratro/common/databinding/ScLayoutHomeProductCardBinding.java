/*
 * Wraps a product card layout whose root is a FrameLayout and exposes its card, content container,
 * icon, price text and title text as final fields. A caller either inflates the layout through an
 * inflate overload or passes an already inflated root to bind. Both paths end in bind, which
 * resolves the five ids in a fixed order and builds the instance only when all of them are found.
 * The instance holds nothing else, so each bind call yields an independent set of references.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScLayoutHomeProductCardBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, which narrows the ViewBinding return type to
   * FrameLayout so callers need no cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView lhpcCardView;

  @NonNull
  public final LinearLayout lhpcContentLyt;

  @NonNull
  public final AppCompatImageView lhpcIconImg;

  @NonNull
  public final AppCompatTextView lhpcPriceTxt;

  @NonNull
  public final AppCompatTextView lhpcTitleTxt;

  private ScLayoutHomeProductCardBinding(@NonNull FrameLayout rootView,
      @NonNull CardView lhpcCardView, @NonNull LinearLayout lhpcContentLyt,
      @NonNull AppCompatImageView lhpcIconImg, @NonNull AppCompatTextView lhpcPriceTxt,
      @NonNull AppCompatTextView lhpcTitleTxt) {
    this.rootView = rootView;
    this.lhpcCardView = lhpcCardView;
    this.lhpcContentLyt = lhpcContentLyt;
    this.lhpcIconImg = lhpcIconImg;
    this.lhpcPriceTxt = lhpcPriceTxt;
    this.lhpcTitleTxt = lhpcTitleTxt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutHomeProductCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating detached with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutHomeProductCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false even when attaching, so the inflater returns the layout's own
    // root rather than parent, and bind runs on that root.
    View root = inflater.inflate(R.layout.sc_layout_home_product_card, parent, false);
    // With attachToParent true, a null parent fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutHomeProductCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below with id still
    // set.
    missingId: {
      id = R.id.lhpcCardView;
      CardView lhpcCardView = ViewBindings.findChildViewById(rootView, id);
      if (lhpcCardView == null) {
        break missingId;
      }

      id = R.id.lhpcContentLyt;
      LinearLayout lhpcContentLyt = ViewBindings.findChildViewById(rootView, id);
      if (lhpcContentLyt == null) {
        break missingId;
      }

      id = R.id.lhpcIconImg;
      AppCompatImageView lhpcIconImg = ViewBindings.findChildViewById(rootView, id);
      if (lhpcIconImg == null) {
        break missingId;
      }

      id = R.id.lhpcPriceTxt;
      AppCompatTextView lhpcPriceTxt = ViewBindings.findChildViewById(rootView, id);
      if (lhpcPriceTxt == null) {
        break missingId;
      }

      // Checked last, so if both the price and the title are missing, the error names
      // lhpcPriceTxt, the first failure in order.
      id = R.id.lhpcTitleTxt;
      AppCompatTextView lhpcTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (lhpcTitleTxt == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a FrameLayout, even after all five lookups
      // have passed.
      return new ScLayoutHomeProductCardBinding((FrameLayout) rootView, lhpcCardView, lhpcContentLyt,
          lhpcIconImg, lhpcPriceTxt, lhpcTitleTxt);
    }
    // getResourceName gives a name of the form package:type/entry, so the message ends in
    // id/lhpcIconImg when the icon is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
