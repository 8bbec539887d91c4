/*
 * Holds the start activity layout's ConstraintLayout root and its as_loader_pb progress bar.
 * inflate reads the layout unattached, optionally adds it to the parent, then hands the root to
 * bind. bind finds the progress bar and either builds the binding or throws, naming the missing
 * id.
 */
package at.quaratro.rewe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.rewe.R;

public final class ActivityStartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar asLoaderPb;

  private ActivityStartBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar asLoaderPb) {
    this.rootView = rootView;
    this.asLoaderPb = asLoaderPb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by the inflater itself; the parent only lends layout params,
    // and attaching is left to the addView below when requested.
    View root = inflater.inflate(R.layout.activity_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStartBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // id is set before the lookup, so after a break it still holds R.id.as_loader_pb, and the
    // lines after the block resolve that id to its full resource name for the exception message.
    missingId: {
      id = R.id.as_loader_pb;
      ProgressBar asLoaderPb = ViewBindings.findChildViewById(rootView, id);
      if (asLoaderPb == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout; any other root type fails here with a
      // ClassCastException.
      return new ActivityStartBinding((ConstraintLayout) rootView, asLoaderPb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
