/*
 * Binds the receipt slip layout, whose root is itself a ZigZagLayout and which exposes no other
 * child views. bind needs no id lookups: it casts the root and stores it twice, once as the
 * private root returned by getRoot and once as the public zigZagLayout field, so both refer to the
 * same object.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import at.quaratro.common.R;

import com.lorrilix.core.views.ZigZagLayout;

public final class ScLayoutReceiptSlipBinding implements ViewBinding {
  @NonNull
  private final ZigZagLayout rootView;

  @NonNull
  public final ZigZagLayout zigZagLayout;

  private ScLayoutReceiptSlipBinding(@NonNull ZigZagLayout rootView,
      @NonNull ZigZagLayout zigZagLayout) {
    this.rootView = rootView;
    this.zigZagLayout = zigZagLayout;
  }

  @Override
  @NonNull
  public ZigZagLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutReceiptSlipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutReceiptSlipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sc_layout_receipt_slip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutReceiptSlipBinding bind(@NonNull View rootView) {
    // The null check is explicit here because no lookup runs that would fail on a null root; the
    // message names the argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ZigZagLayout zigZagLayout = (ZigZagLayout) rootView;

    return new ScLayoutReceiptSlipBinding((ZigZagLayout) rootView, zigZagLayout);
  }
}
