/*
 * Binds a carousel section made of a RecyclerView and a section title text. Unlike the guide, card
 * and simple-content bindings, inflate here adds the layout's views straight into the given parent
 * and then binds the parent itself. The root is therefore the caller's container, and any View
 * type is accepted. bind can also be called directly on a container that already holds both views.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScLayoutHomeProductCarouselBinding implements ViewBinding {
  /**
   * Typed as a plain View because the root is whatever container the views were placed in.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView lhpcRecycleView;

  @NonNull
  public final AppCompatTextView lhpcSectionTitleTxt;

  private ScLayoutHomeProductCarouselBinding(@NonNull View rootView,
      @NonNull RecyclerView lhpcRecycleView, @NonNull AppCompatTextView lhpcSectionTitleTxt) {
    this.rootView = rootView;
    this.lhpcRecycleView = lhpcRecycleView;
    this.lhpcSectionTitleTxt = lhpcSectionTitleTxt;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutHomeProductCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so a null parent is rejected explicitly
    // with a message naming the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the layout's views to parent. The return value is ignored and parent is bound
    // instead.
    inflater.inflate(R.layout.sc_layout_home_product_carousel, parent);
    return bind(parent);
  }

  @NonNull
  public static ScLayoutHomeProductCarouselBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.lhpcRecycleView;
      RecyclerView lhpcRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (lhpcRecycleView == null) {
        break missingId;
      }

      id = R.id.lhpcSectionTitleTxt;
      AppCompatTextView lhpcSectionTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (lhpcSectionTitleTxt == null) {
        break missingId;
      }

      // No cast is applied, so any container holding both ids works as the root.
      return new ScLayoutHomeProductCarouselBinding(rootView, lhpcRecycleView, lhpcSectionTitleTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
