/*
 * Binds the badge layout's two children, a QuantityTextSwitcher ljbCreditTxtSw and an
 * AppCompatImageView ljbIconImg, under a ConstraintLayout root. inflate produces the tree and
 * hands it to bind, which looks up both ids and throws a NullPointerException naming the first one
 * missing.
 */
package at.quaratro.billa_checkout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.billa_checkout.R;

import com.lorrilix.core.views.quantity.QuantityTextSwitcher;

public final class LayoutJoeBadgeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QuantityTextSwitcher ljbCreditTxtSw;

  @NonNull
  public final AppCompatImageView ljbIconImg;

  private LayoutJoeBadgeBinding(@NonNull ConstraintLayout rootView,
      @NonNull QuantityTextSwitcher ljbCreditTxtSw, @NonNull AppCompatImageView ljbIconImg) {
    this.rootView = rootView;
    this.ljbCreditTxtSw = ljbCreditTxtSw;
    this.ljbIconImg = ljbIconImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutJoeBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutJoeBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so inflate returns the new root rather than parent; addView
    // then attaches it when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_joe_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutJoeBadgeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Example: a root lacking only ljbIconImg passes the first check, then breaks at the second
    // with id set to R.id.ljbIconImg, and that name appears in the message.
    missingId: {
      id = R.id.ljbCreditTxtSw;
      QuantityTextSwitcher ljbCreditTxtSw = ViewBindings.findChildViewById(rootView, id);
      if (ljbCreditTxtSw == null) {
        break missingId;
      }

      id = R.id.ljbIconImg;
      AppCompatImageView ljbIconImg = ViewBindings.findChildViewById(rootView, id);
      if (ljbIconImg == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root and throws ClassCastException otherwise.
      return new LayoutJoeBadgeBinding((ConstraintLayout) rootView, ljbCreditTxtSw, ljbIconImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
