/*
 * Holds typed references to the thirteen views of the manual EAN entry dialog layout, whose root
 * is a FrameLayout. Callers either use an inflate overload, which builds the view tree and passes
 * it to bind, or call bind on a tree that is already inflated. bind looks up every required child
 * by ID in a fixed order. It either builds the instance or throws, naming the first ID it could
 * not find, so a returned binding never holds a null view.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.textfield.TextInputEditText;
import com.lorrilix.core.views.StyleableLoadingButton;

public final class ScLayoutManualScanEanDialogFragmentBinding implements ViewBinding {
  /**
   * The layout's top view, exposed only through getRoot with its FrameLayout type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View backgroundProtectionView;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final TextInputEditText eanInputEditText;

  @NonNull
  public final TextView eanInputMessageText;

  @NonNull
  public final TextView eanInputTitleText;

  @NonNull
  public final LottieAnimationView manualEanInputAnimation;

  @NonNull
  public final View manualEanInputBackground;

  @NonNull
  public final LinearLayout manualEanInputContent;

  @NonNull
  public final LinearLayout productPreviewContainer;

  @NonNull
  public final ImageView productPreviewImage;

  @NonNull
  public final TextView productPreviewText;

  @NonNull
  public final StyleableLoadingButton submitButton;

  /**
   * Private, so instances come only from bind, which has already confirmed that every argument
   * exists in the tree.
   */
  private ScLayoutManualScanEanDialogFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull View backgroundProtectionView, @NonNull AppCompatImageButton closeButton,
      @NonNull ConstraintLayout contentContainer, @NonNull TextInputEditText eanInputEditText,
      @NonNull TextView eanInputMessageText, @NonNull TextView eanInputTitleText,
      @NonNull LottieAnimationView manualEanInputAnimation,
      @NonNull View manualEanInputBackground, @NonNull LinearLayout manualEanInputContent,
      @NonNull LinearLayout productPreviewContainer, @NonNull ImageView productPreviewImage,
      @NonNull TextView productPreviewText, @NonNull StyleableLoadingButton submitButton) {
    this.rootView = rootView;
    this.backgroundProtectionView = backgroundProtectionView;
    this.closeButton = closeButton;
    this.contentContainer = contentContainer;
    this.eanInputEditText = eanInputEditText;
    this.eanInputMessageText = eanInputMessageText;
    this.eanInputTitleText = eanInputTitleText;
    this.manualEanInputAnimation = manualEanInputAnimation;
    this.manualEanInputBackground = manualEanInputBackground;
    this.manualEanInputContent = manualEanInputContent;
    this.productPreviewContainer = productPreviewContainer;
    this.productPreviewImage = productPreviewImage;
    this.productPreviewText = productPreviewText;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutManualScanEanDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot derive layout parameters for the root from a container,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutManualScanEanDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root take layout parameters generated by
    // parent, while attaching stays a separate decision made by attachToParent.
    View root = inflater.inflate(R.layout.sc_layout_manual_scan_ean_dialog_fragment, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null; a null parent makes this call throw
      // a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutManualScanEanDialogFragmentBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so after a failed lookup it still holds the missing
    // view's ID for the error message.
    int id;
    // Each failed lookup breaks out of this labelled block, and reaching the code after it means a
    // required view was absent. Lookups run in declaration order, so only the first missing ID is
    // reported; for example, if both closeButton and submitButton are absent, the message names
    // closeButton.
    missingId: {
      id = R.id.backgroundProtectionView;
      // findChildViewById searches the children of rootView, so a match on rootView's own ID does
      // not count.
      View backgroundProtectionView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundProtectionView == null) {
        break missingId;
      }

      id = R.id.closeButton;
      AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.eanInputEditText;
      TextInputEditText eanInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (eanInputEditText == null) {
        break missingId;
      }

      id = R.id.eanInputMessageText;
      TextView eanInputMessageText = ViewBindings.findChildViewById(rootView, id);
      if (eanInputMessageText == null) {
        break missingId;
      }

      id = R.id.eanInputTitleText;
      TextView eanInputTitleText = ViewBindings.findChildViewById(rootView, id);
      if (eanInputTitleText == null) {
        break missingId;
      }

      id = R.id.manualEanInputAnimation;
      LottieAnimationView manualEanInputAnimation = ViewBindings.findChildViewById(rootView, id);
      if (manualEanInputAnimation == null) {
        break missingId;
      }

      id = R.id.manualEanInputBackground;
      View manualEanInputBackground = ViewBindings.findChildViewById(rootView, id);
      if (manualEanInputBackground == null) {
        break missingId;
      }

      id = R.id.manualEanInputContent;
      LinearLayout manualEanInputContent = ViewBindings.findChildViewById(rootView, id);
      if (manualEanInputContent == null) {
        break missingId;
      }

      id = R.id.productPreviewContainer;
      LinearLayout productPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (productPreviewContainer == null) {
        break missingId;
      }

      id = R.id.productPreviewImage;
      ImageView productPreviewImage = ViewBindings.findChildViewById(rootView, id);
      if (productPreviewImage == null) {
        break missingId;
      }

      id = R.id.productPreviewText;
      TextView productPreviewText = ViewBindings.findChildViewById(rootView, id);
      if (productPreviewText == null) {
        break missingId;
      }

      id = R.id.submitButton;
      StyleableLoadingButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a FrameLayout; a tree with any other root type
      // fails here with a ClassCastException.
      return new ScLayoutManualScanEanDialogFragmentBinding((FrameLayout) rootView,
          backgroundProtectionView, closeButton, contentContainer, eanInputEditText,
          eanInputMessageText, eanInputTitleText, manualEanInputAnimation,
          manualEanInputBackground, manualEanInputContent, productPreviewContainer,
          productPreviewImage, productPreviewText, submitButton);
    }
    // getResourceName turns the numeric ID into its package:type/entry name so the message is
    // readable. The String may reuse the label's name because labels have their own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here surfaces a layout mismatch at bind time, instead of later when a field is first
    // used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
