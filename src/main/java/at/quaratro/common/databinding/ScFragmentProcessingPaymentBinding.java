/*
 * Binds the processing-payment layout: a ConstraintLayout root holding an AppBarLayout, a
 * ProcessingPaymentView and a Toolbar, all required. Both inflate overloads end in bind. bind
 * looks up the three children in declaration order and either builds the binding with all of them
 * or throws for the first one it cannot find, so a binding never holds a null view.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.google.android.material.appbar.AppBarLayout;
import com.lorrilix.core.payment.processing.ProcessingPaymentView;

public final class ScFragmentProcessingPaymentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ProcessingPaymentView fppProcessingPaymentView;

  @NonNull
  public final Toolbar fppToolbar;

  private ScFragmentProcessingPaymentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ProcessingPaymentView fppProcessingPaymentView,
      @NonNull Toolbar fppToolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.fppProcessingPaymentView = fppProcessingPaymentView;
    this.fppToolbar = fppToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScFragmentProcessingPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScFragmentProcessingPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the root get layout parameters that suit
    // that parent; the addView below attaches only on request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.sc_fragment_processing_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScFragmentProcessingPaymentBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before its search, so a break leaves id on the lookup that failed.
    // Example: if appBar is found but fppProcessingPaymentView is not, the message ends in the
    // full resource name of fppProcessingPaymentView, and the toolbar is never searched.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.fppProcessingPaymentView;
      ProcessingPaymentView fppProcessingPaymentView = ViewBindings.findChildViewById(rootView, id);
      if (fppProcessingPaymentView == null) {
        break missingId;
      }

      id = R.id.fppToolbar;
      Toolbar fppToolbar = ViewBindings.findChildViewById(rootView, id);
      if (fppToolbar == null) {
        break missingId;
      }

      return new ScFragmentProcessingPaymentBinding((ConstraintLayout) rootView, appBar,
          fppProcessingPaymentView, fppToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the numeric id into its package:type/name form, so the message names a
    // view, not a number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
