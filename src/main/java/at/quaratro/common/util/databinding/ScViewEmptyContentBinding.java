/*
 * Binds the empty-content layout to typed references for its button, image, texts and spacer.
 * inflate attaches the layout's content to a caller-supplied parent and then hands that parent to
 * bind. bind resolves each required descendant by ID in a fixed order. It returns them bundled
 * with the root, or throws as soon as one is not found, so a caller never receives a partly filled
 * binding.
 */
package at.quaratro.common.util.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.util.R;

import com.lorrilix.util.view.IconButton;

public final class ScViewEmptyContentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final IconButton emptyViewButton;

  @NonNull
  public final AppCompatImageView emptyViewImage;

  @NonNull
  public final AppCompatTextView emptyViewSubtitle;

  @NonNull
  public final AppCompatTextView emptyViewTitle;

  @NonNull
  public final Space spacer;

  /**
   * Only bind reaches this constructor, and only after every argument has been found, so every
   * field is non-null.
   */
  private ScViewEmptyContentBinding(@NonNull View rootView, @NonNull IconButton emptyViewButton,
      @NonNull AppCompatImageView emptyViewImage, @NonNull AppCompatTextView emptyViewSubtitle,
      @NonNull AppCompatTextView emptyViewTitle, @NonNull Space spacer) {
    this.rootView = rootView;
    this.emptyViewButton = emptyViewButton;
    this.emptyViewImage = emptyViewImage;
    this.emptyViewSubtitle = emptyViewSubtitle;
    this.emptyViewTitle = emptyViewTitle;
    this.spacer = spacer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The result's getRoot is parent, because the content is added under parent rather than returned
   * as a separate view.
   */
  @NonNull
  public static ScViewEmptyContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast on a null parent, because the content has to be attached somewhere and bind then
    // searches beneath that parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.sc_view_empty_content, parent);
    return bind(parent);
  }

  @NonNull
  public static ScViewEmptyContentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and stop at the first miss, and id always holds the ID
    // currently being searched. For example, if the button and image are present but the subtitle
    // is absent, the exception names the subtitle's resource. The title and spacer are then never
    // searched.
    missingId: {
      id = R.id.emptyViewButton;
      IconButton emptyViewButton = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewButton == null) {
        break missingId;
      }

      id = R.id.emptyViewImage;
      AppCompatImageView emptyViewImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewImage == null) {
        break missingId;
      }

      id = R.id.emptyViewSubtitle;
      AppCompatTextView emptyViewSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewSubtitle == null) {
        break missingId;
      }

      id = R.id.emptyViewTitle;
      AppCompatTextView emptyViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewTitle == null) {
        break missingId;
      }

      id = R.id.spacer;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      return new ScViewEmptyContentBinding(rootView, emptyViewButton, emptyViewImage,
          emptyViewSubtitle, emptyViewTitle, spacer);
    }
    // Converts the numeric ID into its resource name so that the exception message says which view
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
