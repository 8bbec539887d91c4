/*
 * Binds the sc_embedded_scan_and_go_activity layout to typed references. Both inflate methods
 * build the view tree and hand its root to bind. bind looks up the back button and the cart button
 * by id and stores them, together with the root, in a new instance. If either view is missing,
 * bind throws instead of returning a partial binding, so every public field is set once
 * construction succeeds.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.lorrilix.core.cart.CartButton;

public final class ScEmbeddedScanAndGoActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final CartButton cartButton;

  /**
   * Same object as rootView: bind takes it from the root itself by cast rather than by a child
   * lookup.
   */
  @NonNull
  public final ConstraintLayout rootConstraintLayout;

  private ScEmbeddedScanAndGoActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull CartButton cartButton,
      @NonNull ConstraintLayout rootConstraintLayout) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.cartButton = cartButton;
    this.rootConstraintLayout = rootConstraintLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScEmbeddedScanAndGoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScEmbeddedScanAndGoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false even when a parent is given, so the parent only supplies layout
    // parameters; attaching happens on the next lines, and a true attachToParent therefore needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.sc_embedded_scan_and_go_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScEmbeddedScanAndGoActivityBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets a failed lookup break out with id still holding the id that was
    // searched for. For example, a layout with backButton but no cartButton leaves id equal to
    // R.id.cartButton, and the message below names that view.
    missingId: {
      id = R.id.backButton;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.cartButton;
      CartButton cartButton = ViewBindings.findChildViewById(rootView, id);
      if (cartButton == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here and again below, so a root of another type fails
      // with ClassCastException.
      ConstraintLayout rootConstraintLayout = (ConstraintLayout) rootView;

      return new ScEmbeddedScanAndGoActivityBinding((ConstraintLayout) rootView, backButton,
          cartButton, rootConstraintLayout);
    }
    // getResourceName turns the numeric id into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
