/*
 * Binds the anonymous-user profile header layout: two text views, a logout button and a nested
 * header ConstraintLayout, all beneath a ConstraintLayout root. Instances come from inflate, which
 * inflates the layout and forwards its root to bind, or from bind on an existing root. bind checks
 * the four ids in declaration order and either returns a fully populated binding or throws, naming
 * the first missing id.
 */
package at.quaratro.billa_checkout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.billa_checkout.R;

public final class LayoutBillaAtAnonymousUserProfileHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView anonymousLoginDescription;

  @NonNull
  public final TextView anonymousLoginTitle;

  @NonNull
  public final Button anonymousLogoutButton;

  /**
   * A ConstraintLayout found as a descendant of the root and separate from rootView itself, since
   * the lookups skip the root.
   */
  @NonNull
  public final ConstraintLayout header;

  private LayoutBillaAtAnonymousUserProfileHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView anonymousLoginDescription, @NonNull TextView anonymousLoginTitle,
      @NonNull Button anonymousLogoutButton, @NonNull ConstraintLayout header) {
    this.rootView = rootView;
    this.anonymousLoginDescription = anonymousLoginDescription;
    this.anonymousLoginTitle = anonymousLoginTitle;
    this.anonymousLogoutButton = anonymousLogoutButton;
    this.header = header;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBillaAtAnonymousUserProfileHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBillaAtAnonymousUserProfileHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout parameters; attachment happens afterwards via addView, and
    // a true attachToParent with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.layout_billa_at_anonymous_user_profile_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBillaAtAnonymousUserProfileHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // If anonymousLoginTitle is missing, the block exits with id equal to
    // R.id.anonymousLoginTitle, and the later ids are never checked.
    missingId: {
      id = R.id.anonymousLoginDescription;
      TextView anonymousLoginDescription = ViewBindings.findChildViewById(rootView, id);
      if (anonymousLoginDescription == null) {
        break missingId;
      }

      id = R.id.anonymousLoginTitle;
      TextView anonymousLoginTitle = ViewBindings.findChildViewById(rootView, id);
      if (anonymousLoginTitle == null) {
        break missingId;
      }

      id = R.id.anonymousLogoutButton;
      Button anonymousLogoutButton = ViewBindings.findChildViewById(rootView, id);
      if (anonymousLogoutButton == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new LayoutBillaAtAnonymousUserProfileHeaderBinding((ConstraintLayout) rootView,
          anonymousLoginDescription, anonymousLoginTitle, anonymousLogoutButton, header);
    }
    // Converts the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
