/*
 * Binds the tutorial login layout's two buttons to typed fields under a LinearLayout root. inflate
 * creates the view tree and delegates to bind, which finds anonymousLoginButton, then loginButton,
 * and throws on the first one absent.
 */
package at.quaratro.billa_checkout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.billa_checkout.R;

public final class FragmentTutorialLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton anonymousLoginButton;

  @NonNull
  public final AppCompatButton loginButton;

  private FragmentTutorialLoginBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton anonymousLoginButton, @NonNull AppCompatButton loginButton) {
    this.rootView = rootView;
    this.anonymousLoginButton = anonymousLoginButton;
    this.loginButton = loginButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTutorialLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTutorialLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below, because inflating with attach true would return parent
    // instead of the new root; a true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_tutorial_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTutorialLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out with id still set; for example, if anonymousLoginButton is found
    // but loginButton is not, the exception names loginButton's resource.
    missingId: {
      id = R.id.anonymousLoginButton;
      AppCompatButton anonymousLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (anonymousLoginButton == null) {
        break missingId;
      }

      id = R.id.loginButton;
      AppCompatButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentTutorialLoginBinding((LinearLayout) rootView, anonymousLoginButton,
          loginButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
