/*
 * Binds a shopping-list row layout: a ConstraintLayout root with two images (actions and
 * checkmark) and two texts (title and subtitle). inflate creates the tree, attaches it if asked,
 * and hands it to bind. bind resolves each child by id and builds the binding only when all four
 * are present. Otherwise it throws a NullPointerException naming the first absent view.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScLayoutShoppingListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView actionsImageView;

  @NonNull
  public final ImageView checkmarkImageView;

  @NonNull
  public final AppCompatTextView subtitleTextView;

  @NonNull
  public final AppCompatTextView titleTextView;

  private ScLayoutShoppingListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView actionsImageView, @NonNull ImageView checkmarkImageView,
      @NonNull AppCompatTextView subtitleTextView, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.actionsImageView = actionsImageView;
    this.checkmarkImageView = checkmarkImageView;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutShoppingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutShoppingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps parent's layout params without adding the view. addView
    // below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.sc_layout_shopping_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutShoppingListBinding bind(@NonNull View rootView) {
    int id;
    // Each step records id before searching, so after a break the message below can name the
    // absent view. The order is actions, checkmark, subtitle, title, and any lookups after a
    // failed one are not run.
    missingId: {
      id = R.id.actionsImageView;
      ImageView actionsImageView = ViewBindings.findChildViewById(rootView, id);
      if (actionsImageView == null) {
        break missingId;
      }

      id = R.id.checkmarkImageView;
      ImageView checkmarkImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkmarkImageView == null) {
        break missingId;
      }

      id = R.id.subtitleTextView;
      AppCompatTextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The constructor is private, so a binding exists only after all four lookups succeeded. The
      // root cast throws ClassCastException for a root of another type.
      return new ScLayoutShoppingListBinding((ConstraintLayout) rootView, actionsImageView,
          checkmarkImageView, subtitleTextView, titleTextView);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
