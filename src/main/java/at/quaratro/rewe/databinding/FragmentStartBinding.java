package at.quaratro.rewe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.rewe.R;

/**
 * Binds the start fragment layout, a ConstraintLayout root with two image views, fsPhoneImg and
 * fsTitleImg. inflate reads the layout unattached, adds it to a parent only on request, and passes
 * it to bind. bind finds both images, phone image first, and throws naming the first id that is
 * missing.
 */
public final class FragmentStartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView fsPhoneImg;

  @NonNull
  public final AppCompatImageView fsTitleImg;

  private FragmentStartBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView fsPhoneImg, @NonNull AppCompatImageView fsTitleImg) {
    this.rootView = rootView;
    this.fsPhoneImg = fsPhoneImg;
    this.fsTitleImg = fsTitleImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False stops the inflater from attaching the view; the optional addView below does that and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStartBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Because id is overwritten before each lookup, a missing phone image reports R.id.fsPhoneImg.
    // If the phone image is found and the title image is missing, id is R.id.fsTitleImg at the
    // break, and the message names that resource.
    missingId: {
      id = R.id.fsPhoneImg;
      AppCompatImageView fsPhoneImg = ViewBindings.findChildViewById(rootView, id);
      if (fsPhoneImg == null) {
        break missingId;
      }

      id = R.id.fsTitleImg;
      AppCompatImageView fsTitleImg = ViewBindings.findChildViewById(rootView, id);
      if (fsTitleImg == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout at the top of the layout; any other root throws
      // ClassCastException.
      return new FragmentStartBinding((ConstraintLayout) rootView, fsPhoneImg, fsTitleImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
