/*
 * Binds the last-receipt item layout, whose root is a LinearLayout, to typed references for its
 * text, image and constraint-barrier views. inflate creates a new detached root, optionally adds
 * it to a parent, and passes it to bind. bind checks fourteen IDs in a fixed order and either
 * returns a complete binding or throws for the first ID that is absent. Because every field is
 * final and was checked non-null, code using a binding needs no null checks on these views.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScLayoutLastReceiptItemBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, matching the cast in bind, so getRoot returns it without callers
   * casting.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A Barrier is a ConstraintLayout helper view. It is still looked up and required like the other
   * children, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Barrier barrierIcon;

  @NonNull
  public final AppCompatTextView codeDescription;

  @NonNull
  public final AppCompatTextView codeTitle;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatImageView ivCutoutEnd;

  @NonNull
  public final AppCompatImageView ivCutoutStart;

  @NonNull
  public final AppCompatImageView ivReceiptFoldLine;

  @NonNull
  public final Barrier moneyBarrier;

  @NonNull
  public final AppCompatImageView qrCode;

  @NonNull
  public final AppCompatTextView savedMoney;

  @NonNull
  public final AppCompatImageView showReceiptArrow;

  @NonNull
  public final AppCompatTextView sumMoney;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Private; only bind calls it, after every argument has passed its null check.
   */
  private ScLayoutLastReceiptItemBinding(@NonNull LinearLayout rootView,
      @NonNull Barrier barrierIcon, @NonNull AppCompatTextView codeDescription,
      @NonNull AppCompatTextView codeTitle, @NonNull AppCompatTextView description,
      @NonNull AppCompatImageView icon, @NonNull AppCompatImageView ivCutoutEnd,
      @NonNull AppCompatImageView ivCutoutStart, @NonNull AppCompatImageView ivReceiptFoldLine,
      @NonNull Barrier moneyBarrier, @NonNull AppCompatImageView qrCode,
      @NonNull AppCompatTextView savedMoney, @NonNull AppCompatImageView showReceiptArrow,
      @NonNull AppCompatTextView sumMoney, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.barrierIcon = barrierIcon;
    this.codeDescription = codeDescription;
    this.codeTitle = codeTitle;
    this.description = description;
    this.icon = icon;
    this.ivCutoutEnd = ivCutoutEnd;
    this.ivCutoutStart = ivCutoutStart;
    this.ivReceiptFoldLine = ivReceiptFoldLine;
    this.moneyBarrier = moneyBarrier;
    this.qrCode = qrCode;
    this.savedMoney = savedMoney;
    this.showReceiptArrow = showReceiptArrow;
    this.sumMoney = sumMoney;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): the item is returned unattached to any parent.
   */
  @NonNull
  public static ScLayoutLastReceiptItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attach false keeps the returned View as the item's own root rather than the
   * parent, which is what bind and its LinearLayout cast need. Attachment, when requested, happens
   * afterwards through addView and requires a non-null parent.
   */
  @NonNull
  public static ScLayoutLastReceiptItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sc_layout_last_receipt_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutLastReceiptItemBinding bind(@NonNull View rootView) {
    // Set before each lookup so the error path can name the view that was missing.
    int id;
    missingId: {
      id = R.id.barrierIcon;
      Barrier barrierIcon = ViewBindings.findChildViewById(rootView, id);
      if (barrierIcon == null) {
        break missingId;
      }

      id = R.id.codeDescription;
      AppCompatTextView codeDescription = ViewBindings.findChildViewById(rootView, id);
      if (codeDescription == null) {
        break missingId;
      }

      id = R.id.codeTitle;
      AppCompatTextView codeTitle = ViewBindings.findChildViewById(rootView, id);
      if (codeTitle == null) {
        break missingId;
      }

      id = R.id.description;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.ivCutoutEnd;
      AppCompatImageView ivCutoutEnd = ViewBindings.findChildViewById(rootView, id);
      if (ivCutoutEnd == null) {
        break missingId;
      }

      id = R.id.ivCutoutStart;
      AppCompatImageView ivCutoutStart = ViewBindings.findChildViewById(rootView, id);
      if (ivCutoutStart == null) {
        break missingId;
      }

      id = R.id.ivReceiptFoldLine;
      AppCompatImageView ivReceiptFoldLine = ViewBindings.findChildViewById(rootView, id);
      if (ivReceiptFoldLine == null) {
        break missingId;
      }

      id = R.id.moneyBarrier;
      Barrier moneyBarrier = ViewBindings.findChildViewById(rootView, id);
      if (moneyBarrier == null) {
        break missingId;
      }

      id = R.id.qrCode;
      AppCompatImageView qrCode = ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.savedMoney;
      AppCompatTextView savedMoney = ViewBindings.findChildViewById(rootView, id);
      if (savedMoney == null) {
        break missingId;
      }

      id = R.id.showReceiptArrow;
      AppCompatImageView showReceiptArrow = ViewBindings.findChildViewById(rootView, id);
      if (showReceiptArrow == null) {
        break missingId;
      }

      id = R.id.sumMoney;
      AppCompatTextView sumMoney = ViewBindings.findChildViewById(rootView, id);
      if (sumMoney == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order, and many neighbours share
      // AppCompatTextView or AppCompatImageView, so a swap would compile silently. The
      // LinearLayout cast throws ClassCastException if bind is given a root of another type.
      return new ScLayoutLastReceiptItemBinding((LinearLayout) rootView, barrierIcon,
          codeDescription, codeTitle, description, icon, ivCutoutEnd, ivCutoutStart, ivReceiptFoldLine, moneyBarrier, qrCode, savedMoney, showReceiptArrow, sumMoney, title);
    }
    // For example, if qrCode is absent, id still holds R.id.qrCode and the message ends with that
    // resource's full name. Views after it in the order are never examined.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
