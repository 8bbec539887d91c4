/*
 * Holds typed references to the views of the sc_layout_home_guide_content layout, whose root is a
 * ConstraintLayout. Both inflate overloads inflate the layout and pass the new root to bind. bind
 * looks up a card, a nested simple-content block and a title text by id, and fails on the first
 * one that is missing. The nested block is bound in turn through
 * ScLayoutHomeSimpleContentBinding.bind, so its six views must also be present.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScLayoutHomeGuideContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView lhscAdditionCardView;

  /**
   * Not a view but a second binding over the included block, so callers reach that block's views
   * through this object's field.
   */
  @NonNull
  public final ScLayoutHomeSimpleContentBinding lshSimpleContent;

  @NonNull
  public final AppCompatTextView lshTitleTxt;

  private ScLayoutHomeGuideContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView lhscAdditionCardView,
      @NonNull ScLayoutHomeSimpleContentBinding lshSimpleContent,
      @NonNull AppCompatTextView lshTitleTxt) {
    this.rootView = rootView;
    this.lhscAdditionCardView = lhscAdditionCardView;
    this.lshSimpleContent = lshSimpleContent;
    this.lshTitleTxt = lshTitleTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutHomeGuideContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutHomeGuideContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater build layout params for the root from
    // parent, and attaching is done separately below. With attachToParent true, parent must be
    // non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.sc_layout_home_guide_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutHomeGuideContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.lhsc_addition_card_view;
      CardView lhscAdditionCardView = ViewBindings.findChildViewById(rootView, id);
      if (lhscAdditionCardView == null) {
        break missingId;
      }

      id = R.id.lsh_simple_content;
      View lshSimpleContent = ViewBindings.findChildViewById(rootView, id);
      if (lshSimpleContent == null) {
        break missingId;
      }
      // Throws from inside ScLayoutHomeSimpleContentBinding.bind if the included view is not a
      // FrameLayout or lacks one of its own ids.
      ScLayoutHomeSimpleContentBinding binding_lshSimpleContent = ScLayoutHomeSimpleContentBinding.bind(lshSimpleContent);

      id = R.id.lsh_title_txt;
      AppCompatTextView lshTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (lshTitleTxt == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new ScLayoutHomeGuideContentBinding((ConstraintLayout) rootView, lhscAdditionCardView,
          binding_lshSimpleContent, lshTitleTxt);
    }
    // Reached only through break, so id holds the id of the lookup that failed; a missing title,
    // for example, yields a message naming lsh_title_txt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
