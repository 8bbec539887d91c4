/*
 * Binds a card layout whose root is a CardView holding one addable payment methods view. inflate
 * creates its own root view, which may be left detached or added to a parent. bind requires that
 * root to be a CardView containing the payment methods view.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.lorrilix.core.payment.recurring.option.AddablePaymentMethodsView;

public final class ScLayoutAddablePaymentMethodCardBinding implements ViewBinding {
  /**
   * Typed as CardView, so getRoot hands callers the card without a cast on their side.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AddablePaymentMethodsView lapoiAddableView;

  private ScLayoutAddablePaymentMethodCardBinding(@NonNull CardView rootView,
      @NonNull AddablePaymentMethodsView lapoiAddableView) {
    this.rootView = rootView;
    this.lapoiAddableView = lapoiAddableView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutAddablePaymentMethodCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from one and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutAddablePaymentMethodCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets parent supply layout params while the root stays
    // unattached; addView then attaches it only when asked. When attachToParent is true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.sc_layout_addable_payment_method_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutAddablePaymentMethodCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.lapoiAddableView;
      AddablePaymentMethodsView lapoiAddableView = ViewBindings.findChildViewById(rootView, id);
      if (lapoiAddableView == null) {
        break missingId;
      }

      // The cast runs only after the lookup succeeds, so a rootView that is not a CardView throws
      // ClassCastException rather than the missing-view exception.
      return new ScLayoutAddablePaymentMethodCardBinding((CardView) rootView, lapoiAddableView);
    }
    // Only one id is checked, so on this path the message always names lapoiAddableView's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
