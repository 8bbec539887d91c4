/*
 * Holds typed references to the login layout's fourteen child views under a ConstraintLayout root,
 * so callers avoid repeated id lookups. An instance comes from either inflate overload, which
 * inflates the layout and hands its root to bind, or from calling bind directly on a root already
 * inflated from that layout. bind looks the views up in a fixed order and builds the binding only
 * when every one is found; otherwise it throws, naming the first missing id. Once built, every
 * field is fixed and non-null.
 */
package at.quaratro.billa_checkout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.billa_checkout.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lorrilix.core.views.StyleableLoadingButton;

public final class FragmentLoginBinding implements ViewBinding {
  /**
   * Outermost view of the layout, returned by getRoot; bind casts the passed root to
   * ConstraintLayout, so a root of any other type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton anonymousLoginButton;

  @NonNull
  public final LinearLayout decorText;

  @NonNull
  public final TextInputEditText emailEditText;

  @NonNull
  public final TextInputLayout emailTextInputLayout;

  @NonNull
  public final ConstraintLayout flLoginFormLyt;

  @NonNull
  public final AppCompatButton forgotPasswordButton;

  @NonNull
  public final AppCompatTextView infoText;

  @NonNull
  public final LinearLayout infoTextWithJoeLogo;

  @NonNull
  public final AppCompatImageView joeLogo;

  @NonNull
  public final StyleableLoadingButton loginButton;

  @NonNull
  public final AppCompatImageView logoImage;

  @NonNull
  public final TextInputEditText passwordEditText;

  @NonNull
  public final TextInputLayout passwordTextInputLayout;

  @NonNull
  public final TextView registerButton;

  /**
   * Private so that instances come only from bind, which passes a non-null view for every
   * parameter; the constructor itself checks nothing.
   */
  private FragmentLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton anonymousLoginButton, @NonNull LinearLayout decorText,
      @NonNull TextInputEditText emailEditText, @NonNull TextInputLayout emailTextInputLayout,
      @NonNull ConstraintLayout flLoginFormLyt, @NonNull AppCompatButton forgotPasswordButton,
      @NonNull AppCompatTextView infoText, @NonNull LinearLayout infoTextWithJoeLogo,
      @NonNull AppCompatImageView joeLogo, @NonNull StyleableLoadingButton loginButton,
      @NonNull AppCompatImageView logoImage, @NonNull TextInputEditText passwordEditText,
      @NonNull TextInputLayout passwordTextInputLayout, @NonNull TextView registerButton) {
    this.rootView = rootView;
    this.anonymousLoginButton = anonymousLoginButton;
    this.decorText = decorText;
    this.emailEditText = emailEditText;
    this.emailTextInputLayout = emailTextInputLayout;
    this.flLoginFormLyt = flLoginFormLyt;
    this.forgotPasswordButton = forgotPasswordButton;
    this.infoText = infoText;
    this.infoTextWithJoeLogo = infoTextWithJoeLogo;
    this.joeLogo = joeLogo;
    this.loginButton = loginButton;
    this.logoImage = logoImage;
    this.passwordEditText = passwordEditText;
    this.passwordTextInputLayout = passwordTextInputLayout;
    this.registerButton = registerButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the inflater has nothing to derive the root's layout parameters from, and the
   * caller must attach the root itself.
   */
  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here because inflating with attach true returns the parent rather
    // than the new root, and bind would then search the wrong tree; parent is still passed so
    // layout parameters match it.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    // When true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A null lookup breaks out of this labeled block with id still set, skipping the return.
    // Example: if anonymousLoginButton and decorText are found but email_edit_text is not, id
    // equals R.id.email_edit_text at the break and the message names that entry.
    missingId: {
      id = R.id.anonymousLoginButton;
      // findChildViewById searches only below rootView, never rootView itself, so the root cannot
      // satisfy any of these ids.
      AppCompatButton anonymousLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (anonymousLoginButton == null) {
        break missingId;
      }

      id = R.id.decorText;
      LinearLayout decorText = ViewBindings.findChildViewById(rootView, id);
      if (decorText == null) {
        break missingId;
      }

      id = R.id.email_edit_text;
      TextInputEditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.email_text_input_layout;
      TextInputLayout emailTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailTextInputLayout == null) {
        break missingId;
      }

      id = R.id.flLoginFormLyt;
      ConstraintLayout flLoginFormLyt = ViewBindings.findChildViewById(rootView, id);
      if (flLoginFormLyt == null) {
        break missingId;
      }

      id = R.id.forgot_password_button;
      AppCompatButton forgotPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordButton == null) {
        break missingId;
      }

      id = R.id.info_text;
      AppCompatTextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.info_text_with_joe_logo;
      LinearLayout infoTextWithJoeLogo = ViewBindings.findChildViewById(rootView, id);
      if (infoTextWithJoeLogo == null) {
        break missingId;
      }

      id = R.id.joe_logo;
      AppCompatImageView joeLogo = ViewBindings.findChildViewById(rootView, id);
      if (joeLogo == null) {
        break missingId;
      }

      id = R.id.loginButton;
      StyleableLoadingButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.logo_image;
      AppCompatImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.password_edit_text;
      TextInputEditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.password_text_input_layout;
      TextInputLayout passwordTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextInputLayout == null) {
        break missingId;
      }

      id = R.id.register_button;
      TextView registerButton = ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed; the cast assumes the layout's root is a
      // ConstraintLayout.
      return new FragmentLoginBinding((ConstraintLayout) rootView, anonymousLoginButton, decorText,
          emailEditText, emailTextInputLayout, flLoginFormLyt, forgotPasswordButton, infoText,
          infoTextWithJoeLogo, joeLogo, loginButton, logoImage, passwordEditText,
          passwordTextInputLayout, registerButton);
    }
    // Converts the numeric id into its full package:type/entry name, so the message is readable
    // rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
