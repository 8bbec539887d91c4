/*
 * Binds sc_fragment_error_downloading_order: an app bar with a toolbar, an icon, title and message
 * texts, a progress bar, an info message layout, two buttons, and a separate fedo-prefixed
 * ConstraintLayout. Callers usually get an instance through inflate, which forwards to bind. bind
 * requires all ten ids to be found within the root, and the root must be a ConstraintLayout. The
 * binding holds every view at once; which of them are visible at a given time is left to callers.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.google.android.material.appbar.AppBarLayout;
import com.lorrilix.core.views.InfoMessageLayout;

public final class ScFragmentErrorDownloadingOrderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Typed as ConstraintLayout like the root, but it is a separate child found by id, not the root
   * itself.
   */
  @NonNull
  public final ConstraintLayout fedoControlLyt;

  @NonNull
  public final AppCompatButton fedoDoneBtn;

  @NonNull
  public final AppCompatImageView fedoIconImg;

  /**
   * InfoMessageLayout is a class of this program's core views package; the layout element with
   * this id must be that class or a subclass for the cast in bind to succeed.
   */
  @NonNull
  public final InfoMessageLayout fedoInfoLyt;

  @NonNull
  public final ProgressBar fedoLoadingPb;

  @NonNull
  public final AppCompatTextView fedoMessageTxt;

  @NonNull
  public final AppCompatTextView fedoTitleTxt;

  @NonNull
  public final AppCompatButton fedoTryAgainBtn;

  /**
   * Uses the appcompat Toolbar class, so the layout element must be that type or a subclass.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Private; bind is the only caller and supplies the ten views it found plus the cast root.
   */
  private ScFragmentErrorDownloadingOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ConstraintLayout fedoControlLyt,
      @NonNull AppCompatButton fedoDoneBtn, @NonNull AppCompatImageView fedoIconImg,
      @NonNull InfoMessageLayout fedoInfoLyt, @NonNull ProgressBar fedoLoadingPb,
      @NonNull AppCompatTextView fedoMessageTxt, @NonNull AppCompatTextView fedoTitleTxt,
      @NonNull AppCompatButton fedoTryAgainBtn, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.fedoControlLyt = fedoControlLyt;
    this.fedoDoneBtn = fedoDoneBtn;
    this.fedoIconImg = fedoIconImg;
    this.fedoInfoLyt = fedoInfoLyt;
    this.fedoLoadingPb = fedoLoadingPb;
    this.fedoMessageTxt = fedoMessageTxt;
    this.fedoTitleTxt = fedoTitleTxt;
    this.fedoTryAgainBtn = fedoTryAgainBtn;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScFragmentErrorDownloadingOrderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent: the root element's layout_ attributes are not
    // applied until the caller adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScFragmentErrorDownloadingOrderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, shapes only the LayoutParams here; attaching is left to the addView
    // below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.sc_fragment_error_downloading_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScFragmentErrorDownloadingOrderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order; each stores its id first so that a break leaves the failing id
    // in place.
    missingId: {
      id = R.id.appBar;
      // AppBarLayout is looked up on its own even though toolbar is found by a separate id below;
      // the binding does not check how the two are nested.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.fedoControlLyt;
      ConstraintLayout fedoControlLyt = ViewBindings.findChildViewById(rootView, id);
      if (fedoControlLyt == null) {
        break missingId;
      }

      id = R.id.fedoDoneBtn;
      AppCompatButton fedoDoneBtn = ViewBindings.findChildViewById(rootView, id);
      if (fedoDoneBtn == null) {
        break missingId;
      }

      id = R.id.fedoIconImg;
      AppCompatImageView fedoIconImg = ViewBindings.findChildViewById(rootView, id);
      if (fedoIconImg == null) {
        break missingId;
      }

      id = R.id.fedoInfoLyt;
      InfoMessageLayout fedoInfoLyt = ViewBindings.findChildViewById(rootView, id);
      if (fedoInfoLyt == null) {
        break missingId;
      }

      id = R.id.fedoLoadingPb;
      ProgressBar fedoLoadingPb = ViewBindings.findChildViewById(rootView, id);
      if (fedoLoadingPb == null) {
        break missingId;
      }

      id = R.id.fedoMessageTxt;
      AppCompatTextView fedoMessageTxt = ViewBindings.findChildViewById(rootView, id);
      if (fedoMessageTxt == null) {
        break missingId;
      }

      id = R.id.fedoTitleTxt;
      AppCompatTextView fedoTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (fedoTitleTxt == null) {
        break missingId;
      }

      id = R.id.fedoTryAgainBtn;
      AppCompatButton fedoTryAgainBtn = ViewBindings.findChildViewById(rootView, id);
      if (fedoTryAgainBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // All ten lookups succeeded at this point; the cast fails with ClassCastException if the
      // layout's top element is not a ConstraintLayout.
      return new ScFragmentErrorDownloadingOrderBinding((ConstraintLayout) rootView, appBar,
          fedoControlLyt, fedoDoneBtn, fedoIconImg, fedoInfoLyt, fedoLoadingPb, fedoMessageTxt,
          fedoTitleTxt, fedoTryAgainBtn, toolbar);
    }
    // Reached only through a break, so id names the first missing view in the order above, e.g.
    // fedoLoadingPb when appBar through fedoInfoLyt were all present.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
