/*
 * Binds the geofencing fragment layout, a ConstraintLayout root holding one required button,
 * fgNextBtn. Callers either inflate, which optionally attaches the new root to a parent and then
 * binds, or call bind directly on an existing view. bind fails with a NullPointerException naming
 * the id when the button is absent.
 */
package at.quaratro.rewe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.rewe.R;

public final class FragmentGeofencingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton fgNextBtn;

  private FragmentGeofencingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton fgNextBtn) {
    this.rootView = rootView;
    this.fgNextBtn = fgNextBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGeofencingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGeofencingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; with attachToParent true, the addView below
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_geofencing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGeofencingBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // The only lookup is fgNextBtn, so a break always leaves id equal to R.id.fgNextBtn for the
    // message built after the block.
    missingId: {
      id = R.id.fgNextBtn;
      // findChildViewById returns null rather than throwing when no descendant carries the id,
      // which is what the null check below relies on.
      AppCompatButton fgNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (fgNextBtn == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; a different root type throws
      // ClassCastException.
      return new FragmentGeofencingBinding((ConstraintLayout) rootView, fgNextBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
