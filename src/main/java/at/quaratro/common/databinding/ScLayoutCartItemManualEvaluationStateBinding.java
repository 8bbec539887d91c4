/*
 * Binds the cart item manual-evaluation layout's single icon to a typed field. inflate adds the
 * layout's views straight into a caller-supplied parent and passes that same parent to bind, so
 * the binding's root is the parent rather than a new view. bind finds the icon by id under that
 * root and either builds the binding or throws, naming the missing id.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScLayoutCartItemManualEvaluationStateBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView manualCartEvaluationIcon;

  private ScLayoutCartItemManualEvaluationStateBinding(@NonNull View rootView,
      @NonNull ImageView manualCartEvaluationIcon) {
    this.rootView = rootView;
    this.manualCartEvaluationIcon = manualCartEvaluationIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutCartItemManualEvaluationStateBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The parent cannot be null here: the views are attached directly into it, and it is then
    // searched as the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this inflate overload attaches the inflated views, so its return
    // value is not needed.
    inflater.inflate(R.layout.sc_layout_cart_item_manual_evaluation_state, parent);
    return bind(parent);
  }

  @NonNull
  public static ScLayoutCartItemManualEvaluationStateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.manualCartEvaluationIcon;
      ImageView manualCartEvaluationIcon = ViewBindings.findChildViewById(rootView, id);
      if (manualCartEvaluationIcon == null) {
        break missingId;
      }

      return new ScLayoutCartItemManualEvaluationStateBinding(rootView, manualCartEvaluationIcon);
    }
    // The numeric id held when the block was left is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
