/*
 * Wraps the receipt header row in a typed holder. inflate creates the view unattached, adds it to
 * the parent only on request and hands it to bind. bind checks for null and casts the root once,
 * with no child lookup, then stores it in both fields.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import at.quaratro.common.R;

/**
 * The layout's root is the header text itself, so lrhiTitleTxt and getRoot() return the same view.
 */
public final class ScLayoutReceiptHeaderItemBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView lrhiTitleTxt;

  private ScLayoutReceiptHeaderItemBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView lrhiTitleTxt) {
    this.rootView = rootView;
    this.lrhiTitleTxt = lrhiTitleTxt;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutReceiptHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutReceiptHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sc_layout_receipt_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutReceiptHeaderItemBinding bind(@NonNull View rootView) {
    // The explicit check turns a null root into a NullPointerException named rootView. A null
    // would otherwise pass through the casts below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type throws ClassCastException here.
    AppCompatTextView lrhiTitleTxt = (AppCompatTextView) rootView;

    return new ScLayoutReceiptHeaderItemBinding((AppCompatTextView) rootView, lrhiTitleTxt);
  }
}
