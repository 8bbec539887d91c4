/*
 * Binds a layout with a FrameLayout root and fourteen required children: a toolbar and its
 * container, title, subtitle and info texts, a RecyclerView, empty-state and footer layouts, and
 * spacers. inflate builds the view tree and passes its root to bind, or callers call bind on a
 * tree they already have. bind looks up each child by id in a fixed order. It either returns a
 * binding holding all of them or throws, naming the first id it could not find.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScActivityCartBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView acCartRv;

  @NonNull
  public final ConstraintLayout acContentLyt;

  @NonNull
  public final FrameLayout acEmptyLyt;

  @NonNull
  public final ConstraintLayout acFooterContainer;

  @NonNull
  public final AppCompatTextView acInfoTxt;

  /**
   * This is the same object as rootView, typed as FrameLayout. bind fills it by casting the root,
   * not by an id lookup.
   */
  @NonNull
  public final FrameLayout acRootLyt;

  @NonNull
  public final ConstraintLayout acSubtitleLyt;

  @NonNull
  public final AppCompatTextView acSubtitleTxt;

  @NonNull
  public final AppCompatTextView acTitleTxt;

  @NonNull
  public final Toolbar acToolbar;

  @NonNull
  public final FrameLayout acToolbarContainer;

  @NonNull
  public final FrameLayout footerBackground;

  @NonNull
  public final Space spaceCenter;

  @NonNull
  public final Space spaceEnd;

  private ScActivityCartBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView acCartRv,
      @NonNull ConstraintLayout acContentLyt, @NonNull FrameLayout acEmptyLyt,
      @NonNull ConstraintLayout acFooterContainer, @NonNull AppCompatTextView acInfoTxt,
      @NonNull FrameLayout acRootLyt, @NonNull ConstraintLayout acSubtitleLyt,
      @NonNull AppCompatTextView acSubtitleTxt, @NonNull AppCompatTextView acTitleTxt,
      @NonNull Toolbar acToolbar, @NonNull FrameLayout acToolbarContainer,
      @NonNull FrameLayout footerBackground, @NonNull Space spaceCenter, @NonNull Space spaceEnd) {
    this.rootView = rootView;
    this.acCartRv = acCartRv;
    this.acContentLyt = acContentLyt;
    this.acEmptyLyt = acEmptyLyt;
    this.acFooterContainer = acFooterContainer;
    this.acInfoTxt = acInfoTxt;
    this.acRootLyt = acRootLyt;
    this.acSubtitleLyt = acSubtitleLyt;
    this.acSubtitleTxt = acSubtitleTxt;
    this.acTitleTxt = acTitleTxt;
    this.acToolbar = acToolbar;
    this.acToolbarContainer = acToolbarContainer;
    this.footerBackground = footerBackground;
    this.spaceCenter = spaceCenter;
    this.spaceEnd = spaceEnd;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScActivityCartBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the returned root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScActivityCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent goes to the inflater as false, and the root is added by hand below. Passing
    // the parent still lets the inflater build layout params from it. When attachToParent is true,
    // parent must not be null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.sc_activity_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScActivityCartBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: each failed lookup breaks out to the error path below, and a complete set of
    // views reaches the return inside the block.
    missingId: {
      // id is assigned before every lookup, so after a break it holds the id that was missing. For
      // example, if ac_cart_rv is found but ac_content_lyt is not, the message names
      // ac_content_lyt and the later views are never checked.
      id = R.id.ac_cart_rv;
      RecyclerView acCartRv = ViewBindings.findChildViewById(rootView, id);
      if (acCartRv == null) {
        break missingId;
      }

      id = R.id.ac_content_lyt;
      ConstraintLayout acContentLyt = ViewBindings.findChildViewById(rootView, id);
      if (acContentLyt == null) {
        break missingId;
      }

      id = R.id.ac_empty_lyt;
      FrameLayout acEmptyLyt = ViewBindings.findChildViewById(rootView, id);
      if (acEmptyLyt == null) {
        break missingId;
      }

      id = R.id.ac_footer_container;
      ConstraintLayout acFooterContainer = ViewBindings.findChildViewById(rootView, id);
      if (acFooterContainer == null) {
        break missingId;
      }

      id = R.id.ac_info_txt;
      AppCompatTextView acInfoTxt = ViewBindings.findChildViewById(rootView, id);
      if (acInfoTxt == null) {
        break missingId;
      }

      // The lookup only searches below rootView, so the root is cast instead. This throws
      // ClassCastException if the layout's root is not a FrameLayout.
      FrameLayout acRootLyt = (FrameLayout) rootView;

      id = R.id.ac_subtitle_lyt;
      ConstraintLayout acSubtitleLyt = ViewBindings.findChildViewById(rootView, id);
      if (acSubtitleLyt == null) {
        break missingId;
      }

      id = R.id.ac_subtitle_txt;
      AppCompatTextView acSubtitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (acSubtitleTxt == null) {
        break missingId;
      }

      id = R.id.ac_title_txt;
      AppCompatTextView acTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (acTitleTxt == null) {
        break missingId;
      }

      id = R.id.ac_toolbar;
      Toolbar acToolbar = ViewBindings.findChildViewById(rootView, id);
      if (acToolbar == null) {
        break missingId;
      }

      id = R.id.ac_toolbar_container;
      FrameLayout acToolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (acToolbarContainer == null) {
        break missingId;
      }

      id = R.id.footerBackground;
      FrameLayout footerBackground = ViewBindings.findChildViewById(rootView, id);
      if (footerBackground == null) {
        break missingId;
      }

      id = R.id.spaceCenter;
      Space spaceCenter = ViewBindings.findChildViewById(rootView, id);
      if (spaceCenter == null) {
        break missingId;
      }

      id = R.id.spaceEnd;
      Space spaceEnd = ViewBindings.findChildViewById(rootView, id);
      if (spaceEnd == null) {
        break missingId;
      }

      return new ScActivityCartBinding((FrameLayout) rootView, acCartRv, acContentLyt, acEmptyLyt,
          acFooterContainer, acInfoTxt, acRootLyt, acSubtitleLyt, acSubtitleTxt, acTitleTxt,
          acToolbar, acToolbarContainer, footerBackground, spaceCenter, spaceEnd);
    }
    // Turns the numeric id into its full resource name for the message. This point is reached only
    // when a required view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
