/*
 * Binds a layout holding a map view, a stores list, a segmented tab control, a progress bar, a
 * card view, and a ConstraintLayout panel alongside a share-location button. The views are
 * inflated into a caller's parent, which becomes the root. bind resolves all seven children by ID
 * before building the binding and throws at the first one not found.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.lorrilix.core.site.SitesMapView;
import com.lorrilix.util.view.SegmentedControl;

public final class ScLayoutSiteMapListBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CardView ftsCardView;

  @NonNull
  public final ProgressBar lsmlLoadingPb;

  @NonNull
  public final SitesMapView lsmlMapView;

  @NonNull
  public final ConstraintLayout lsmlNoGPSPermissionLyt;

  @NonNull
  public final AppCompatButton lsmlShareLocationBtn;

  @NonNull
  public final RecyclerView lsmlStoresRv;

  @NonNull
  public final SegmentedControl lsmlTabOptions;

  /**
   * Private: only bind calls this, after every lookup has succeeded, so each public field is
   * non-null.
   */
  private ScLayoutSiteMapListBinding(@NonNull View rootView, @NonNull CardView ftsCardView,
      @NonNull ProgressBar lsmlLoadingPb, @NonNull SitesMapView lsmlMapView,
      @NonNull ConstraintLayout lsmlNoGPSPermissionLyt,
      @NonNull AppCompatButton lsmlShareLocationBtn, @NonNull RecyclerView lsmlStoresRv,
      @NonNull SegmentedControl lsmlTabOptions) {
    this.rootView = rootView;
    this.ftsCardView = ftsCardView;
    this.lsmlLoadingPb = lsmlLoadingPb;
    this.lsmlMapView = lsmlMapView;
    this.lsmlNoGPSPermissionLyt = lsmlNoGPSPermissionLyt;
    this.lsmlShareLocationBtn = lsmlShareLocationBtn;
    this.lsmlStoresRv = lsmlStoresRv;
    this.lsmlTabOptions = lsmlTabOptions;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutSiteMapListBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because bind uses it as the root; null fails here with the message
    // "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated children to parent because the root argument is non-null.
    inflater.inflate(R.layout.sc_layout_site_map_list, parent);
    return bind(parent);
  }

  @NonNull
  public static ScLayoutSiteMapListBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups run in a fixed order from ftsCardView to lsmlTabOptions, and each sets id
    // first. If, say, lsmlMapView is missing, the third lookup breaks out, the exception names
    // lsmlMapView, and the later four views are never searched.
    missingId: {
      id = R.id.ftsCardView;
      CardView ftsCardView = ViewBindings.findChildViewById(rootView, id);
      if (ftsCardView == null) {
        break missingId;
      }

      id = R.id.lsmlLoadingPb;
      ProgressBar lsmlLoadingPb = ViewBindings.findChildViewById(rootView, id);
      if (lsmlLoadingPb == null) {
        break missingId;
      }

      id = R.id.lsmlMapView;
      // The generic lookup casts to the declared type, so a view with this ID but of another class
      // throws ClassCastException rather than taking the missing-ID path.
      SitesMapView lsmlMapView = ViewBindings.findChildViewById(rootView, id);
      if (lsmlMapView == null) {
        break missingId;
      }

      id = R.id.lsmlNoGPSPermissionLyt;
      ConstraintLayout lsmlNoGPSPermissionLyt = ViewBindings.findChildViewById(rootView, id);
      if (lsmlNoGPSPermissionLyt == null) {
        break missingId;
      }

      id = R.id.lsmlShareLocationBtn;
      AppCompatButton lsmlShareLocationBtn = ViewBindings.findChildViewById(rootView, id);
      if (lsmlShareLocationBtn == null) {
        break missingId;
      }

      id = R.id.lsmlStoresRv;
      RecyclerView lsmlStoresRv = ViewBindings.findChildViewById(rootView, id);
      if (lsmlStoresRv == null) {
        break missingId;
      }

      id = R.id.lsmlTabOptions;
      SegmentedControl lsmlTabOptions = ViewBindings.findChildViewById(rootView, id);
      if (lsmlTabOptions == null) {
        break missingId;
      }

      return new ScLayoutSiteMapListBinding(rootView, ftsCardView, lsmlLoadingPb, lsmlMapView,
          lsmlNoGPSPermissionLyt, lsmlShareLocationBtn, lsmlStoresRv, lsmlTabOptions);
    }
    // Only reached after a break, with id naming the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
