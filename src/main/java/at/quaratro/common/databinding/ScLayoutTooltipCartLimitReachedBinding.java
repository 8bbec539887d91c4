/*
 * Binds a tooltip about a reached cart limit, holding its title and description text views. Its
 * views are inflated straight into a caller's parent, which bind then uses as root. bind finds
 * both text views by ID and throws naming the first absent one.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

public final class ScLayoutTooltipCartLimitReachedBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView ltclrDescriptionTxt;

  @NonNull
  public final AppCompatTextView ltclrTitleTxt;

  private ScLayoutTooltipCartLimitReachedBinding(@NonNull View rootView,
      @NonNull AppCompatTextView ltclrDescriptionTxt, @NonNull AppCompatTextView ltclrTitleTxt) {
    this.rootView = rootView;
    this.ltclrDescriptionTxt = ltclrDescriptionTxt;
    this.ltclrTitleTxt = ltclrTitleTxt;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutTooltipCartLimitReachedBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent serves as root, so a null parent is rejected here with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // A non-null root makes this call attach the inflated views to parent.
    inflater.inflate(R.layout.sc_layout_tooltip_cart_limit_reached, parent);
    return bind(parent);
  }

  @NonNull
  public static ScLayoutTooltipCartLimitReachedBinding bind(@NonNull View rootView) {
    int id;
    // The description is looked up before the title, so if both are absent the message names
    // ltclr_description_txt.
    missingId: {
      id = R.id.ltclr_description_txt;
      AppCompatTextView ltclrDescriptionTxt = ViewBindings.findChildViewById(rootView, id);
      if (ltclrDescriptionTxt == null) {
        break missingId;
      }

      id = R.id.ltclr_title_txt;
      AppCompatTextView ltclrTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (ltclrTitleTxt == null) {
        break missingId;
      }

      return new ScLayoutTooltipCartLimitReachedBinding(rootView, ltclrDescriptionTxt, ltclrTitleTxt);
    }
    // Reached only via a break, with id holding the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
