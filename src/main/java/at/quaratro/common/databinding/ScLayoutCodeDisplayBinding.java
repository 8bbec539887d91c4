/*
 * Binds the code display layout, merged into a caller's parent, to typed fields. The fields are a
 * CardView, a FrameLayout, two image views and a ShimmerFrameLayout. inflate adds these views to
 * the parent and binds the parent, so getRoot returns it. bind checks all five ids in order and
 * throws with the resource name of the first one it cannot find.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.facebook.shimmer.ShimmerFrameLayout;

public final class ScLayoutCodeDisplayBinding implements ViewBinding {
  /**
   * The parent given to inflate, or any view passed directly to bind; it is stored without a cast,
   * so any View type is accepted.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final CardView codeCard;

  @NonNull
  public final FrameLayout codeContainer;

  @NonNull
  public final AppCompatImageView codeImagePlaceholderView;

  @NonNull
  public final AppCompatImageView codeImageView;

  @NonNull
  public final ShimmerFrameLayout shimmerContainer;

  private ScLayoutCodeDisplayBinding(@NonNull View rootView, @NonNull CardView codeCard,
      @NonNull FrameLayout codeContainer,
      @NonNull AppCompatImageView codeImagePlaceholderView,
      @NonNull AppCompatImageView codeImageView,
      @NonNull ShimmerFrameLayout shimmerContainer) {
    this.rootView = rootView;
    this.codeCard = codeCard;
    this.codeContainer = codeContainer;
    this.codeImagePlaceholderView = codeImagePlaceholderView;
    this.codeImageView = codeImageView;
    this.shimmerContainer = shimmerContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutCodeDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Guards parent before inflating so the exception names the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches immediately and ignores the returned view, since bind works on parent itself.
    inflater.inflate(R.layout.sc_layout_code_display, parent);
    return bind(parent);
  }

  @NonNull
  public static ScLayoutCodeDisplayBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups follow field order: if only codeImageView is absent, codeCard, codeContainer and
    // codeImagePlaceholderView are found, the message names codeImageView, and shimmerContainer is
    // never searched.
    missingId: {
      id = R.id.codeCard;
      CardView codeCard = ViewBindings.findChildViewById(rootView, id);
      if (codeCard == null) {
        break missingId;
      }

      id = R.id.codeContainer;
      FrameLayout codeContainer = ViewBindings.findChildViewById(rootView, id);
      if (codeContainer == null) {
        break missingId;
      }

      id = R.id.codeImagePlaceholderView;
      AppCompatImageView codeImagePlaceholderView = ViewBindings.findChildViewById(rootView, id);
      if (codeImagePlaceholderView == null) {
        break missingId;
      }

      id = R.id.codeImageView;
      AppCompatImageView codeImageView = ViewBindings.findChildViewById(rootView, id);
      if (codeImageView == null) {
        break missingId;
      }

      id = R.id.shimmerContainer;
      ShimmerFrameLayout shimmerContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerContainer == null) {
        break missingId;
      }

      // Every lookup has succeeded by this point, so no field of the result is null.
      return new ScLayoutCodeDisplayBinding(rootView, codeCard, codeContainer,
          codeImagePlaceholderView, codeImageView, shimmerContainer);
    }
    // The message joins the fixed prefix with the resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
