/*
 * Binds a recent-search-term item whose whole layout is a single AppCompatTextView, so the root is
 * the only view exposed and bind performs no child lookups.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import at.quaratro.common.R;

public final class ScLayoutRecentSearchTermItemBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  private ScLayoutRecentSearchTermItemBinding(@NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutRecentSearchTermItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutRecentSearchTermItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; attachment is decided by the next check, and a
    // true flag with a null parent fails there.
    View root = inflater.inflate(R.layout.sc_layout_recent_search_term_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutRecentSearchTermItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast fails with a ClassCastException if the view passed in is not an AppCompatTextView.
    return new ScLayoutRecentSearchTermItemBinding((AppCompatTextView) rootView);
  }
}
