/*
 * Holds direct references to the views of the home site-detection content layout, so callers can
 * reach them without repeated lookups. An instance comes only from two places: inflate, which
 * fills a required parent with the layout and then binds that parent, or bind, on a view that
 * already contains the layout. bind looks up each required child by ID in a fixed order. It wraps
 * the two nested content blocks in their own ScLayoutHomeSimpleContentBinding and stops at the
 * first ID it cannot find. Every field is final, so a binding reflects the view tree as it was at
 * bind time.
 */
package at.quaratro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.quaratro.common.R;

import com.lorrilix.core.site.SitesMapView;

public final class ScLayoutHomeSiteDetectionContentBinding implements ViewBinding {
  /**
   * The view the lookups ran against. When the binding was created by inflate, this is the
   * caller's parent, not a view created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView blurredMapImageView;

  @NonNull
  public final FrameLayout blurredMapView;

  @NonNull
  public final CardView contentCardView;

  @NonNull
  public final LinearLayoutCompat footerButtons;

  @NonNull
  public final AppCompatTextView loadingMessage;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final ConstraintLayout nearestSiteLayout;

  /**
   * Typed as a nested binding rather than a view: bind finds the included view by ID and wraps it,
   * so its inner views are reached through this object.
   */
  @NonNull
  public final ScLayoutHomeSimpleContentBinding nearestSiteLayoutContent;

  @NonNull
  public final ConstraintLayout qrCodeDetectionLayout;

  /**
   * Same nested-binding arrangement as nearestSiteLayoutContent, built from the view with ID
   * qrCodeDetectionLayoutContent.
   */
  @NonNull
  public final ScLayoutHomeSimpleContentBinding qrCodeDetectionLayoutContent;

  @NonNull
  public final CardView siteDetectionContentView;

  @NonNull
  public final ConstraintLayout siteDetectionMapContainer;

  @NonNull
  public final AppCompatImageButton siteDetectionMapExpandButton;

  @NonNull
  public final SitesMapView siteDetectionMapView;

  @NonNull
  public final AppCompatTextView siteDetectionSuccessCartLimitTextView;

  @NonNull
  public final LinearLayout siteDetectionSuccessContainer;

  @NonNull
  public final ConstraintLayout siteDetectionSuccessLayout;

  @NonNull
  public final AppCompatTextView siteDetectionSuccessTitleTextView;

  @NonNull
  public final AppCompatImageView sitedDetectionSuccessCheckImageView;

  /**
   * Private so that bind is the only caller, which means every argument has already passed its
   * null check before it is assigned.
   */
  private ScLayoutHomeSiteDetectionContentBinding(@NonNull View rootView,
      @NonNull AppCompatImageView blurredMapImageView, @NonNull FrameLayout blurredMapView,
      @NonNull CardView contentCardView, @NonNull LinearLayoutCompat footerButtons,
      @NonNull AppCompatTextView loadingMessage, @NonNull ProgressBar loadingProgressBar,
      @NonNull ConstraintLayout nearestSiteLayout,
      @NonNull ScLayoutHomeSimpleContentBinding nearestSiteLayoutContent,
      @NonNull ConstraintLayout qrCodeDetectionLayout,
      @NonNull ScLayoutHomeSimpleContentBinding qrCodeDetectionLayoutContent,
      @NonNull CardView siteDetectionContentView,
      @NonNull ConstraintLayout siteDetectionMapContainer,
      @NonNull AppCompatImageButton siteDetectionMapExpandButton,
      @NonNull SitesMapView siteDetectionMapView,
      @NonNull AppCompatTextView siteDetectionSuccessCartLimitTextView,
      @NonNull LinearLayout siteDetectionSuccessContainer,
      @NonNull ConstraintLayout siteDetectionSuccessLayout,
      @NonNull AppCompatTextView siteDetectionSuccessTitleTextView,
      @NonNull AppCompatImageView sitedDetectionSuccessCheckImageView) {
    this.rootView = rootView;
    this.blurredMapImageView = blurredMapImageView;
    this.blurredMapView = blurredMapView;
    this.contentCardView = contentCardView;
    this.footerButtons = footerButtons;
    this.loadingMessage = loadingMessage;
    this.loadingProgressBar = loadingProgressBar;
    this.nearestSiteLayout = nearestSiteLayout;
    this.nearestSiteLayoutContent = nearestSiteLayoutContent;
    this.qrCodeDetectionLayout = qrCodeDetectionLayout;
    this.qrCodeDetectionLayoutContent = qrCodeDetectionLayoutContent;
    this.siteDetectionContentView = siteDetectionContentView;
    this.siteDetectionMapContainer = siteDetectionMapContainer;
    this.siteDetectionMapExpandButton = siteDetectionMapExpandButton;
    this.siteDetectionMapView = siteDetectionMapView;
    this.siteDetectionSuccessCartLimitTextView = siteDetectionSuccessCartLimitTextView;
    this.siteDetectionSuccessContainer = siteDetectionSuccessContainer;
    this.siteDetectionSuccessLayout = siteDetectionSuccessLayout;
    this.siteDetectionSuccessTitleTextView = siteDetectionSuccessTitleTextView;
    this.sitedDetectionSuccessCheckImageView = sitedDetectionSuccessCheckImageView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The layout is inflated straight into parent, so there is no detached variant and the parent is
   * mandatory. A null parent fails here with the message "parent" before any inflation. Because
   * LayoutInflater.inflate with a non-null root attaches the inflated views to that root, the
   * following bind runs against parent, and getRoot later returns that same parent.
   */
  @NonNull
  public static ScLayoutHomeSiteDetectionContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.sc_layout_home_site_detection_content, parent);
    return bind(parent);
  }

  /**
   * Searches the descendants of rootView for each required ID and returns a binding only when all
   * nineteen are present; otherwise it throws.
   */
  @NonNull
  public static ScLayoutHomeSiteDetectionContentBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block and reassigned before each lookup, so after a break it
    // still holds the ID that was not found.
    int id;
    // Any failed lookup breaks out of this block to the error path. Falling through the end of the
    // block cannot happen, because the block ends in a return.
    missingId: {
      id = R.id.blurredMapImageView;
      AppCompatImageView blurredMapImageView = ViewBindings.findChildViewById(rootView, id);
      if (blurredMapImageView == null) {
        break missingId;
      }

      id = R.id.blurredMapView;
      FrameLayout blurredMapView = ViewBindings.findChildViewById(rootView, id);
      if (blurredMapView == null) {
        break missingId;
      }

      id = R.id.contentCardView;
      CardView contentCardView = ViewBindings.findChildViewById(rootView, id);
      if (contentCardView == null) {
        break missingId;
      }

      id = R.id.footerButtons;
      LinearLayoutCompat footerButtons = ViewBindings.findChildViewById(rootView, id);
      if (footerButtons == null) {
        break missingId;
      }

      id = R.id.loadingMessage;
      AppCompatTextView loadingMessage = ViewBindings.findChildViewById(rootView, id);
      if (loadingMessage == null) {
        break missingId;
      }

      id = R.id.loadingProgressBar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.nearestSiteLayout;
      ConstraintLayout nearestSiteLayout = ViewBindings.findChildViewById(rootView, id);
      if (nearestSiteLayout == null) {
        break missingId;
      }

      id = R.id.nearestSiteLayoutContent;
      // Looked up as a plain View because only the nested binding built from it is stored, not the
      // view itself.
      View nearestSiteLayoutContent = ViewBindings.findChildViewById(rootView, id);
      if (nearestSiteLayoutContent == null) {
        break missingId;
      }
      // The nested bind runs only after the null check above, so
      // ScLayoutHomeSimpleContentBinding.bind never receives null here.
      ScLayoutHomeSimpleContentBinding binding_nearestSiteLayoutContent = ScLayoutHomeSimpleContentBinding.bind(nearestSiteLayoutContent);

      id = R.id.qrCodeDetectionLayout;
      ConstraintLayout qrCodeDetectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeDetectionLayout == null) {
        break missingId;
      }

      id = R.id.qrCodeDetectionLayoutContent;
      View qrCodeDetectionLayoutContent = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeDetectionLayoutContent == null) {
        break missingId;
      }
      ScLayoutHomeSimpleContentBinding binding_qrCodeDetectionLayoutContent = ScLayoutHomeSimpleContentBinding.bind(qrCodeDetectionLayoutContent);

      id = R.id.siteDetectionContentView;
      CardView siteDetectionContentView = ViewBindings.findChildViewById(rootView, id);
      if (siteDetectionContentView == null) {
        break missingId;
      }

      id = R.id.siteDetectionMapContainer;
      ConstraintLayout siteDetectionMapContainer = ViewBindings.findChildViewById(rootView, id);
      if (siteDetectionMapContainer == null) {
        break missingId;
      }

      id = R.id.siteDetectionMapExpandButton;
      AppCompatImageButton siteDetectionMapExpandButton = ViewBindings.findChildViewById(rootView, id);
      if (siteDetectionMapExpandButton == null) {
        break missingId;
      }

      id = R.id.siteDetectionMapView;
      SitesMapView siteDetectionMapView = ViewBindings.findChildViewById(rootView, id);
      if (siteDetectionMapView == null) {
        break missingId;
      }

      id = R.id.siteDetectionSuccessCartLimitTextView;
      AppCompatTextView siteDetectionSuccessCartLimitTextView = ViewBindings.findChildViewById(rootView, id);
      if (siteDetectionSuccessCartLimitTextView == null) {
        break missingId;
      }

      id = R.id.siteDetectionSuccessContainer;
      LinearLayout siteDetectionSuccessContainer = ViewBindings.findChildViewById(rootView, id);
      if (siteDetectionSuccessContainer == null) {
        break missingId;
      }

      id = R.id.siteDetectionSuccessLayout;
      ConstraintLayout siteDetectionSuccessLayout = ViewBindings.findChildViewById(rootView, id);
      if (siteDetectionSuccessLayout == null) {
        break missingId;
      }

      id = R.id.siteDetectionSuccessTitleTextView;
      AppCompatTextView siteDetectionSuccessTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (siteDetectionSuccessTitleTextView == null) {
        break missingId;
      }

      id = R.id.sitedDetectionSuccessCheckImageView;
      AppCompatImageView sitedDetectionSuccessCheckImageView = ViewBindings.findChildViewById(rootView, id);
      if (sitedDetectionSuccessCheckImageView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The argument order must match the constructor's
      // parameter list, since several neighbours share a type (three AppCompatTextView, for
      // example) and a swap would compile without error.
      return new ScLayoutHomeSiteDetectionContentBinding(rootView, blurredMapImageView, blurredMapView, contentCardView, footerButtons, loadingMessage, loadingProgressBar, nearestSiteLayout, binding_nearestSiteLayoutContent, qrCodeDetectionLayout, binding_qrCodeDetectionLayoutContent, siteDetectionContentView, siteDetectionMapContainer, siteDetectionMapExpandButton, siteDetectionMapView, siteDetectionSuccessCartLimitTextView, siteDetectionSuccessContainer, siteDetectionSuccessLayout, siteDetectionSuccessTitleTextView, sitedDetectionSuccessCheckImageView);
    }
    // getResourceName turns the stored integer into the resource's full name in the form
    // package:id/entry, so a missing loadingMessage, for example, is reported by name. Only the
    // first missing ID in lookup order is reported, even if later ones are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so the failure surfaces wherever bind or
    // inflate is called unless it is caught there.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
