/*
 * Binds the cart footer layout: a LinearLayoutCompat holding a pay button, a discount summary view
 * and a total price view from another package. inflate builds the view tree, and bind resolves the
 * three children by id in order. It returns a binding only when all three exist, and otherwise
 * throws a NullPointerException with the name of the missing id.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.lorrilix.core.cart.footer.DiscountSummaryView;
import com.lorrilix.core.cart.footer.PayButton;
import com.lorrilix.core.cart.footer.TotalPriceView;

public final class ScLayoutCartFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final PayButton payButton;

  @NonNull
  public final DiscountSummaryView savingsLayout;

  @NonNull
  public final TotalPriceView totalLayout;

  private ScLayoutCartFooterBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull PayButton payButton, @NonNull DiscountSummaryView savingsLayout,
      @NonNull TotalPriceView totalLayout) {
    this.rootView = rootView;
    this.payButton = payButton;
    this.savingsLayout = savingsLayout;
    this.totalLayout = totalLayout;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutCartFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the footer root stays detached and gets no layout params derived from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutCartFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done separately below, and if
    // attachToParent is true with a null parent, addView throws.
    View root = inflater.inflate(R.layout.sc_layout_cart_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutCartFooterBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    // The order is payButton, savingsLayout, totalLayout. Each view found must also be of its
    // declared custom type, or the assignment throws ClassCastException.
    missingId: {
      id = R.id.payButton;
      PayButton payButton = ViewBindings.findChildViewById(rootView, id);
      if (payButton == null) {
        break missingId;
      }

      id = R.id.savingsLayout;
      DiscountSummaryView savingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (savingsLayout == null) {
        break missingId;
      }

      id = R.id.totalLayout;
      TotalPriceView totalLayout = ViewBindings.findChildViewById(rootView, id);
      if (totalLayout == null) {
        break missingId;
      }

      // The cast requires the footer's root element to be a LinearLayoutCompat.
      return new ScLayoutCartFooterBinding((LinearLayoutCompat) rootView, payButton, savingsLayout,
          totalLayout);
    }
    // Reached only after a break; id still names the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
