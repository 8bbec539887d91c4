/*
 * Binds the banner layout: a FrameLayout root holding a content container, an icon, a title, body
 * text, and primary and secondary action buttons. inflate creates the view tree and hands its root
 * to bind. bind resolves the six children by id one after another and builds the binding only when
 * all are present. The first missing id stops the search and becomes a NullPointerException naming
 * it, so a layout that drops or renames one of these views fails at bind time rather than later
 * when a field is used.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScLayoutBannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout lbContentContainer;

  @NonNull
  public final AppCompatImageView lbIcon;

  @NonNull
  public final AppCompatButton lbPrimaryAction;

  @NonNull
  public final AppCompatButton lbSecondaryAction;

  @NonNull
  public final AppCompatTextView lbText;

  @NonNull
  public final AppCompatTextView lbTitle;

  private ScLayoutBannerBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout lbContentContainer, @NonNull AppCompatImageView lbIcon,
      @NonNull AppCompatButton lbPrimaryAction, @NonNull AppCompatButton lbSecondaryAction,
      @NonNull AppCompatTextView lbText, @NonNull AppCompatTextView lbTitle) {
    this.rootView = rootView;
    this.lbContentContainer = lbContentContainer;
    this.lbIcon = lbIcon;
    this.lbPrimaryAction = lbPrimaryAction;
    this.lbSecondaryAction = lbSecondaryAction;
    this.lbText = lbText;
    this.lbTitle = lbTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets the inflater derive layout params for that
    // container, while attachment stays under this method's control.
    View root = inflater.inflate(R.layout.sc_layout_banner, parent, false);
    // Attaching happens after inflation; if attachToParent is true and parent is null, addView
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutBannerBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    // Lookups run in this order: container, icon, primary action, secondary action, text, title.
    // If both buttons were missing, the error would name lb_primary_action because it is checked
    // first.
    missingId: {
      id = R.id.lb_content_container;
      ConstraintLayout lbContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (lbContentContainer == null) {
        break missingId;
      }

      id = R.id.lb_icon;
      AppCompatImageView lbIcon = ViewBindings.findChildViewById(rootView, id);
      if (lbIcon == null) {
        break missingId;
      }

      id = R.id.lb_primary_action;
      AppCompatButton lbPrimaryAction = ViewBindings.findChildViewById(rootView, id);
      if (lbPrimaryAction == null) {
        break missingId;
      }

      id = R.id.lb_secondary_action;
      AppCompatButton lbSecondaryAction = ViewBindings.findChildViewById(rootView, id);
      if (lbSecondaryAction == null) {
        break missingId;
      }

      id = R.id.lb_text;
      AppCompatTextView lbText = ViewBindings.findChildViewById(rootView, id);
      if (lbText == null) {
        break missingId;
      }

      id = R.id.lb_title;
      AppCompatTextView lbTitle = ViewBindings.findChildViewById(rootView, id);
      if (lbTitle == null) {
        break missingId;
      }

      // Every field is non-null from here on; the cast requires the layout's top element to be a
      // FrameLayout.
      return new ScLayoutBannerBinding((FrameLayout) rootView, lbContentContainer, lbIcon,
          lbPrimaryAction, lbSecondaryAction, lbText, lbTitle);
    }
    // id holds the last id tried, which is the missing one, because each id is assigned before its
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
