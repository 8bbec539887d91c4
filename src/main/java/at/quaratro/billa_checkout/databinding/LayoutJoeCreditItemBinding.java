/*
 * Binds the credit item layout: a LinearLayout root containing a ConstraintLayout container, a
 * ShimmerFrameLayout and two AppCompatTextViews. The layout is inflated without attaching and
 * optionally added to a parent. bind then resolves all four ids or throws, naming the first one
 * absent.
 */
package at.quaratro.billa_checkout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.billa_checkout.R;

import com.facebook.shimmer.ShimmerFrameLayout;

public final class LayoutJoeCreditItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Unlike the field of the same name in LayoutEarnedLoyaltyPointsBinding, this container is a
   * child found by id, not the root.
   */
  @NonNull
  public final ConstraintLayout ljciCreditContainer;

  @NonNull
  public final ShimmerFrameLayout ljciCreditLoadingShimmer;

  @NonNull
  public final AppCompatTextView ljciCreditTxt;

  /**
   * The lookup uses R.id.ljciDislaimerTxt spelled as shown, so the id in the layout must match
   * that spelling.
   */
  @NonNull
  public final AppCompatTextView ljciDislaimerTxt;

  private LayoutJoeCreditItemBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout ljciCreditContainer,
      @NonNull ShimmerFrameLayout ljciCreditLoadingShimmer,
      @NonNull AppCompatTextView ljciCreditTxt, @NonNull AppCompatTextView ljciDislaimerTxt) {
    this.rootView = rootView;
    this.ljciCreditContainer = ljciCreditContainer;
    this.ljciCreditLoadingShimmer = ljciCreditLoadingShimmer;
    this.ljciCreditTxt = ljciCreditTxt;
    this.ljciDislaimerTxt = ljciDislaimerTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutJoeCreditItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutJoeCreditItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters for it; attaching is deferred to
    // addView so the returned view stays the layout root.
    View root = inflater.inflate(R.layout.layout_joe_credit_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutJoeCreditItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // With ljciCreditContainer and ljciCreditLoadingShimmer present but ljciCreditTxt missing, id
    // holds R.id.ljciCreditTxt at the break, and ljciDislaimerTxt is never checked.
    missingId: {
      id = R.id.ljciCreditContainer;
      ConstraintLayout ljciCreditContainer = ViewBindings.findChildViewById(rootView, id);
      if (ljciCreditContainer == null) {
        break missingId;
      }

      id = R.id.ljciCreditLoadingShimmer;
      ShimmerFrameLayout ljciCreditLoadingShimmer = ViewBindings.findChildViewById(rootView, id);
      if (ljciCreditLoadingShimmer == null) {
        break missingId;
      }

      id = R.id.ljciCreditTxt;
      AppCompatTextView ljciCreditTxt = ViewBindings.findChildViewById(rootView, id);
      if (ljciCreditTxt == null) {
        break missingId;
      }

      id = R.id.ljciDislaimerTxt;
      AppCompatTextView ljciDislaimerTxt = ViewBindings.findChildViewById(rootView, id);
      if (ljciDislaimerTxt == null) {
        break missingId;
      }

      // This cast requires a LinearLayout root and throws ClassCastException for any other root
      // type.
      return new LayoutJoeCreditItemBinding((LinearLayout) rootView, ljciCreditContainer,
          ljciCreditLoadingShimmer, ljciCreditTxt, ljciDislaimerTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
