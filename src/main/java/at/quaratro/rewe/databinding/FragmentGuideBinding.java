/*
 * Binds the guide fragment layout, a LinearLayout root with a content ConstraintLayout, a title
 * text and a toolbar beneath it. inflate optionally attaches the root to a parent and then calls
 * bind. bind looks up the three children in a fixed order, reusing the root as fgRootLyt, and
 * throws naming the first id it cannot find.
 */
package at.quaratro.rewe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.rewe.R;

public final class FragmentGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout fgContentLyt;

  /**
   * The same object as rootView; bind casts the root once more instead of searching for it by id.
   */
  @NonNull
  public final LinearLayout fgRootLyt;

  @NonNull
  public final AppCompatTextView fgTitleTxt;

  @NonNull
  public final Toolbar fgToolbar;

  private FragmentGuideBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout fgContentLyt, @NonNull LinearLayout fgRootLyt,
      @NonNull AppCompatTextView fgTitleTxt, @NonNull Toolbar fgToolbar) {
    this.rootView = rootView;
    this.fgContentLyt = fgContentLyt;
    this.fgRootLyt = fgRootLyt;
    this.fgTitleTxt = fgTitleTxt;
    this.fgToolbar = fgToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only borrows the parent's layout params here; the view is added to the parent
    // below only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGuideBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // The lookup order is content, title, toolbar. For example, with the content layout present
    // but the title missing, id still holds R.id.fg_title_txt when the block is left, so the
    // exception names that resource even if the toolbar is also missing.
    missingId: {
      id = R.id.fg_content_lyt;
      ConstraintLayout fgContentLyt = ViewBindings.findChildViewById(rootView, id);
      if (fgContentLyt == null) {
        break missingId;
      }

      // Taken from the root itself, so this step cannot fail except by ClassCastException when the
      // root is not a LinearLayout.
      LinearLayout fgRootLyt = (LinearLayout) rootView;

      id = R.id.fg_title_txt;
      AppCompatTextView fgTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (fgTitleTxt == null) {
        break missingId;
      }

      id = R.id.fg_toolbar;
      Toolbar fgToolbar = ViewBindings.findChildViewById(rootView, id);
      if (fgToolbar == null) {
        break missingId;
      }

      return new FragmentGuideBinding((LinearLayout) rootView, fgContentLyt, fgRootLyt, fgTitleTxt,
          fgToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
