/*
 * Binds the error-message layout so callers get typed references instead of repeated findViewById
 * calls. inflate builds the view tree from sc_fragment_error_message and hands its root to bind.
 * bind looks up three required child views by id and stores them, with the ConstraintLayout root,
 * in final fields. If any of the three is missing, bind throws a NullPointerException naming the
 * first missing id rather than returning a partly filled binding.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.lorrilix.core.views.InfoMessageLayout;

public final class ScFragmentErrorMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout femErrorLayout;

  @NonNull
  public final InfoMessageLayout femInfoLyt;

  @NonNull
  public final AppCompatButton femTryAgainBtn;

  private ScFragmentErrorMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout femErrorLayout, @NonNull InfoMessageLayout femInfoLyt,
      @NonNull AppCompatButton femTryAgainBtn) {
    this.rootView = rootView;
    this.femErrorLayout = femErrorLayout;
    this.femInfoLyt = femInfoLyt;
    this.femTryAgainBtn = femTryAgainBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScFragmentErrorMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScFragmentErrorMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but attaching is false, so the inflater can derive layout params from
    // parent and still return the layout's own root. With attach true it would return parent, and
    // bind would look up the ids under the wrong view.
    View root = inflater.inflate(R.layout.sc_fragment_error_message, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScFragmentErrorMessageBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id set for the error message.
    int id;
    // The lookups run in the order femErrorLayout, femInfoLyt, femTryAgainBtn. If several are
    // missing, the error names the earliest of them.
    missingId: {
      id = R.id.femErrorLayout;
      LinearLayout femErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (femErrorLayout == null) {
        break missingId;
      }

      id = R.id.femInfoLyt;
      InfoMessageLayout femInfoLyt = ViewBindings.findChildViewById(rootView, id);
      if (femInfoLyt == null) {
        break missingId;
      }

      id = R.id.femTryAgainBtn;
      AppCompatButton femTryAgainBtn = ViewBindings.findChildViewById(rootView, id);
      if (femTryAgainBtn == null) {
        break missingId;
      }

      return new ScFragmentErrorMessageBinding((ConstraintLayout) rootView, femErrorLayout,
          femInfoLyt, femTryAgainBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
