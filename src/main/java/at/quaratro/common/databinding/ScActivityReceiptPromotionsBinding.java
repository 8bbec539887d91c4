/*
 * Gives typed access to the sc_activity_receipt_promotions view tree, a CoordinatorLayout root
 * over a RecyclerView and a Toolbar. The inflate overloads build the tree and delegate to bind.
 * bind resolves both children by id and throws a NullPointerException naming the first id not
 * found.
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

public final class ScActivityReceiptPromotionsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView apPromotionRv;

  @NonNull
  public final Toolbar apToolbar;

  private ScActivityReceiptPromotionsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView apPromotionRv, @NonNull Toolbar apToolbar) {
    this.rootView = rootView;
    this.apPromotionRv = apPromotionRv;
    this.apToolbar = apToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScActivityReceiptPromotionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScActivityReceiptPromotionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sc_activity_receipt_promotions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScActivityReceiptPromotionsBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the one that was not found.
    int id;
    missingId: {
      // The field names are camelCase while these ids use underscores (ap_promotion_rv,
      // ap_toolbar). Renaming a field does not change which id is searched; the ids must match the
      // layout.
      id = R.id.ap_promotion_rv;
      RecyclerView apPromotionRv = ViewBindings.findChildViewById(rootView, id);
      if (apPromotionRv == null) {
        break missingId;
      }

      id = R.id.ap_toolbar;
      Toolbar apToolbar = ViewBindings.findChildViewById(rootView, id);
      if (apToolbar == null) {
        break missingId;
      }

      return new ScActivityReceiptPromotionsBinding((CoordinatorLayout) rootView, apPromotionRv,
          apToolbar);
    }
    // For example, if the RecyclerView resolves and the toolbar does not, id is still
    // R.id.ap_toolbar, and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
