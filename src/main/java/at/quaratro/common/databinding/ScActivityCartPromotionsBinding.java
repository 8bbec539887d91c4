/*
 * Binds a layout with a CoordinatorLayout root that holds a required RecyclerView and a required
 * Toolbar. inflate builds the tree and passes its root to bind. bind looks up each child by id and
 * throws with the resource name of the first one missing.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScActivityCartPromotionsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView acpPromotionRv;

  @NonNull
  public final Toolbar acpToolbar;

  private ScActivityCartPromotionsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView acpPromotionRv, @NonNull Toolbar acpToolbar) {
    this.rootView = rootView;
    this.acpPromotionRv = acpPromotionRv;
    this.acpToolbar = acpToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScActivityCartPromotionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScActivityCartPromotionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but the inflater does not attach the root. Attaching
    // happens below only when requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.sc_activity_cart_promotions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScActivityCartPromotionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.acpPromotionRv;
      RecyclerView acpPromotionRv = ViewBindings.findChildViewById(rootView, id);
      if (acpPromotionRv == null) {
        break missingId;
      }

      // Reached only after acpPromotionRv was found. If this lookup fails, id now holds acpToolbar
      // and the message below names it.
      id = R.id.acpToolbar;
      Toolbar acpToolbar = ViewBindings.findChildViewById(rootView, id);
      if (acpToolbar == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException unless the layout's root is a
      // CoordinatorLayout.
      return new ScActivityCartPromotionsBinding((CoordinatorLayout) rootView, acpPromotionRv,
          acpToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
