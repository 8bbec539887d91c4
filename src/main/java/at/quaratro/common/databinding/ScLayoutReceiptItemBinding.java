/*
 * Turns an inflated receipt row into a holder with typed fields for its four text views and two
 * image views. Both inflate overloads end in bind, which looks up each child by id in field order
 * and returns only when all six are present. The first absent view ends the search: its resource
 * name goes into a NullPointerException, and the remaining ids are never looked up.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

/**
 * Binds sc_layout_receipt_item, one receipt row of the receipt list. It has the views of
 * sc_layout_last_receipt_item without the code part; the root must be a ConstraintLayout.
 */
public final class ScLayoutReceiptItemBinding implements ViewBinding {
  /**
   * Private; callers reach it through getRoot, typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView savedMoney;

  @NonNull
  public final AppCompatImageView showReceiptArrow;

  @NonNull
  public final AppCompatTextView sumMoney;

  @NonNull
  public final AppCompatTextView title;

  private ScLayoutReceiptItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView description, @NonNull AppCompatImageView icon,
      @NonNull AppCompatTextView savedMoney, @NonNull AppCompatImageView showReceiptArrow,
      @NonNull AppCompatTextView sumMoney, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.description = description;
    this.icon = icon;
    this.savedMoney = savedMoney;
    this.showReceiptArrow = showReceiptArrow;
    this.sumMoney = sumMoney;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutReceiptItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a parent and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutReceiptItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the inflated root is what gets bound.
    View root = inflater.inflate(R.layout.sc_layout_receipt_item, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutReceiptItemBinding bind(@NonNull View rootView) {
    int id;
    // Each found view lives in a local scoped to this block. id is overwritten before each lookup,
    // so it always names the view being looked for.
    missingId: {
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

      // The cast happens last. A root that is not a ConstraintLayout throws ClassCastException even
      // when every child was found.
      return new ScLayoutReceiptItemBinding((ConstraintLayout) rootView, description, icon,
          savedMoney, showReceiptArrow, sumMoney, title);
    }
    // Example: with description, icon and savedMoney found but showReceiptArrow absent, id is
    // R.id.showReceiptArrow. The message names that resource, and sumMoney and title are never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
