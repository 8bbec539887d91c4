/*
 * Binds the single title text view of a layout rooted in a ConstraintLayout. The inflate overloads
 * create the view tree and delegate to bind, which returns a binding only when the title view is
 * found and otherwise throws with the ID's resource name.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScLayoutNewShippingOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView lsoiTitleTxt;

  private ScLayoutNewShippingOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView lsoiTitleTxt) {
    this.rootView = rootView;
    this.lsoiTitleTxt = lsoiTitleTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutNewShippingOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout parameters and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutNewShippingOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sc_layout_new_shipping_option, parent, false);
    // Attaching is done here rather than by the inflater, so with attachToParent true a null
    // parent throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutNewShippingOptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lsoiTitleTxt;
      AppCompatTextView lsoiTitleTxt = ViewBindings.findChildViewById(rootView, id);
      // A missing title view jumps past the return to the exception, and id names the absent view.
      if (lsoiTitleTxt == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout; any other root type throws a
      // ClassCastException.
      return new ScLayoutNewShippingOptionBinding((ConstraintLayout) rootView, lsoiTitleTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
