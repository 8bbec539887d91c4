/*
 * Binds the discount summary view layout: a background, a savings arrow image, a divider, and
 * label and price texts. inflate attaches the layout to a required parent and binds that parent as
 * the root. bind looks up the five ids in a fixed order beneath the root and returns an instance
 * only when each is found. A missing view ends the lookup at once and produces a
 * NullPointerException carrying that view's resource name.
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

public final class ScLayoutDiscountSummaryViewBinding implements ViewBinding {
  private final @NonNull View rootView;

  /**
   * Typed as plain View, so any kind of view carrying this id satisfies the lookup.
   */
  public final @NonNull View backgroundView;

  public final @NonNull AppCompatImageView savingsArrowImageView;

  /**
   * Also a plain View. Only its presence is checked, not its class.
   */
  public final @NonNull View savingsDividerView;

  public final @NonNull AppCompatTextView savingsLabelTextView;

  public final @NonNull AppCompatTextView savingsPriceTextView;

  private ScLayoutDiscountSummaryViewBinding(@NonNull View rootView,
      @NonNull View backgroundView, @NonNull AppCompatImageView savingsArrowImageView,
      @NonNull View savingsDividerView, @NonNull AppCompatTextView savingsLabelTextView,
      @NonNull AppCompatTextView savingsPriceTextView) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.savingsArrowImageView = savingsArrowImageView;
    this.savingsDividerView = savingsDividerView;
    this.savingsLabelTextView = savingsLabelTextView;
    this.savingsPriceTextView = savingsPriceTextView;
  }

  @Override
  public @NonNull View getRoot() {
    return rootView;
  }

  public static @NonNull ScLayoutDiscountSummaryViewBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent the inflated views are attached to it, and parent is what bind then
    // searches.
    inflater.inflate(R.layout.sc_layout_discount_summary_view, parent);
    return bind(parent);
  }

  public static @NonNull ScLayoutDiscountSummaryViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // The id is reassigned before each lookup, so after a break it names exactly the view that
    // failed. If savingsArrowImageView is missing, for example, the message carries its resource
    // name, and savingsDividerView and later views are never searched.
    missingId: {
      id = R.id.backgroundView;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.savingsArrowImageView;
      // The found view must be an AppCompatImageView, or the implicit cast on assignment throws
      // ClassCastException instead of the missing-view message.
      AppCompatImageView savingsArrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (savingsArrowImageView == null) {
        break missingId;
      }

      id = R.id.savingsDividerView;
      View savingsDividerView = ViewBindings.findChildViewById(rootView, id);
      if (savingsDividerView == null) {
        break missingId;
      }

      id = R.id.savingsLabelTextView;
      AppCompatTextView savingsLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (savingsLabelTextView == null) {
        break missingId;
      }

      id = R.id.savingsPriceTextView;
      AppCompatTextView savingsPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (savingsPriceTextView == null) {
        break missingId;
      }

      return new ScLayoutDiscountSummaryViewBinding(rootView, backgroundView,
          savingsArrowImageView, savingsDividerView, savingsLabelTextView, savingsPriceTextView);
    }
    // The only way to reach this point is a break from the block above, since a full set of views
    // returns from inside it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
