/*
 * Shows one product's details: title, unit and distance subtitle, badges, price, description and
 * main image. The product passed to newInstance seeds a ProductDetailViewModel through
 * ProductDetailViewModelFactory, and the fragment fills its views each time the view model's
 * product LiveData emits. Back, close and image taps are passed to the ProductDetailsListener,
 * which owns navigation and the image overlay. The view binding is valid only between onCreateView
 * and onDestroyView.
 */
package com.lorrilix.core.product.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;

import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator;
import at.quaratro.common.R;
import at.quaratro.common.databinding.ScFragmentProductDetailBinding;

import com.lorrilix.core.cart.CartQuantityObserver;
import com.lorrilix.core.networking.image.CommonImageLoader;
import com.lorrilix.core.support.BaseFragment;
import com.lorrilix.core.support.ui.helper.PriceFormatter;
import com.lorrilix.core.support.ui.tooltip.Tooltip;
import com.lorrilix.core.tracking.Track;
import com.lorrilix.core.tracking.TrackingEvent;
import com.lorrilix.core.tutorial.TutorialSource;
import com.lorrilix.core.ui_datamodel.UIProduct;
import com.lorrilix.util.image.LorrilixImage;
import com.lorrilix.util.image.LorrilixImageProvider;
import com.lorrilix.util.image.LorrilixImageProviderKt;
import com.lorrilix.util.util.TextUtils;
import com.lorrilix.util.util.ViewUtils;
import com.lorrilix.util.view.WindowInsetsExtKt;

import java.util.Arrays;
import java.util.List;

@Deprecated
public class ProductDetailFragment extends BaseFragment implements TutorialSource {

    /**
     * Set in onCreateView and cleared in onDestroyView; any access outside that window, including
     * getRootView, hits a null binding.
     */
    protected ScFragmentProductDetailBinding binding;
    /**
     * Shown in the subtitle when non-null; nothing in this class assigns it, so it stays null
     * here.
     */
    private Double mDistance = null;
    public UIProduct mProduct;
    private final CartQuantityObserver mQuantityObserver = new CartQuantityObserver();
    private ProductDetailsListener mProductDetailsListener;
    private ProductDetailViewModel mViewModel;

    public ProductDetailFragment() {
        // empty fragment constructor
    }

    /**
     * The product and listener are stored straight into fields rather than into the argument
     * Bundle, so they exist only on the instance created here.
     */
    public static ProductDetailFragment newInstance(@NonNull UIProduct product, @NonNull ProductDetailsListener productDetailsListener) {
        ProductDetailFragment productDetailFragment = new ProductDetailFragment();
        productDetailFragment.mProduct = product;
        productDetailFragment.mProductDetailsListener = productDetailsListener;
        return productDetailFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ScFragmentProductDetailBinding.inflate(inflater, container, false);

        // Pads the header by the top inset and by the bottom of the system bars, then reports the
        // insets as consumed so child views do not apply them a second time.
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), (v, insets) -> {
            binding.fpdHeaderLyt.setPadding(0, WindowInsetsExtKt.topInset(insets, getResources()), 0, WindowInsetsExtKt.getSystemBars(insets).bottom);
            return WindowInsetsCompat.CONSUMED;
        });

        // The factory is passed mProduct, so the view model starts from the product given to
        // newInstance. Because the provider is scoped to this fragment, an existing view model is
        // reused.
        mViewModel = new ViewModelProvider(this, new ProductDetailViewModelFactory(mProduct))
                .get(ProductDetailViewModel.class);
        // Observing with the view lifecycle owner stops updates after onDestroyView, when binding
        // is null.
        mViewModel.getProduct().observe(getViewLifecycleOwner(), this::setProductDetails);

        LorrilixImageProviderKt.setLorrilixImage(binding.fpdCloseImg, LorrilixImage.CLOSE_ROUND_BACKGROUND);
        setStatusBarColor(binding.getRoot());

        setupToolbar();

        // Elevation animates only when scrolling moves off or back onto the top. For example,
        // going from scrollY 0 to 15 raises the header and going from 15 back to 0 flattens it,
        // while 15 to 40 leaves it alone, so the 200 ms animation is not restarted on every scroll
        // event.
        binding.fpdContentLyt.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener)
                (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                    if (scrollY > 0 && oldScrollY == 0) {
                        AdditiveAnimator.animate(binding.fpdHeaderLyt, 200L).elevation(getResources().getDimensionPixelSize(R.dimen.sc_default_elevation)).start();
                    } else if (scrollY == 0 && oldScrollY > 0) {
                        AdditiveAnimator.animate(binding.fpdHeaderLyt, 200L).elevation(0).start();
                    }
                });

        binding.fpdProductImg.setOnClickListener(v -> mProductDetailsListener.onShowProductImage(binding.fpdProductImg));

        // The close button clears every stacked detail screen, whereas the toolbar back arrow
        // leaves just one.
        binding.fpdCloseImg.setOnClickListener((v) -> mProductDetailsListener.onClearDetailsStack());

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Detaches the cart quantity observer from the fragment's lifecycle before the fragment is
        // destroyed.
        getLifecycle().removeObserver(mQuantityObserver);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public View getRootView() {
        return binding.getRoot();
    }

    @Override
    public void onTrackScreen() {
        Track.screenView(new TrackingEvent.ScreenView.ProductDetails(mProduct));
    }

    @Override
    public void setStatusBarColor(View root) {
        ViewUtils.setLightStatusBar(root);
    }

    private void setupToolbar() {
        binding.toolbar.setNavigationIcon(LorrilixImageProvider.getInstance().getImageResId(LorrilixImage.BACK_ARROW_DARK));
        binding.toolbar.setNavigationOnClickListener(v -> mProductDetailsListener.onGoBack());
    }

    private void setProductDetails(@NonNull UIProduct product) {
        binding.fpdTitleTxt.setText(product.getProductName());
        showUnitAndDistance(product.getUnit(), mDistance);
        binding.fpdBadgesLyt.setBadgeUrls(product.getAgeRestricted(), product.getBadges());
        binding.fpdBadgesLyt.setTooltipPosition(Tooltip.Position.BELOW);
        binding.fpdPriceLyt.updateUi(product.getPrice(), product.getBasePrice(), product.getPriceDescription(), product.getPricePerUnit(), PriceFormatter.PricePresentationContext.LegacyProductDetails);

        // HTML is reduced to text first. An empty result hides both the description title and its
        // content, so no heading appears without a body.
        CharSequence description = TextUtils.extractHTMLText(product.getDescription());
        List<View> descriptionViews = Arrays.asList(binding.fpdDescriptionTitleTxt, binding.fpdDescriptionContentTxt);

        if (description.length() > 0) {
            for (View view : descriptionViews) {
                view.setVisibility(View.VISIBLE);
            }
            binding.fpdDescriptionContentTxt.setText(description);
        } else {
            for (View view : descriptionViews) {
                view.setVisibility(View.GONE);
            }
        }

        // When the product has no main image, both the detail and thumbnail sources are passed as
        // null.
        CommonImageLoader.loadProductImage(
                binding.fpdProductImg,
                product.getMainImage() != null ? product.getMainImage().getDetail() : null,
                product.getMainImage() != null ? product.getMainImage().getThumbnail() : null, 0f, null
        );
    }

    /**
     * Picks one of four cases. With neither value the subtitle is hidden. With only a distance it
     * uses the distance string, and with only a unit it shows the unit as is. With both, for
     * example unit "500 g" and distance 1.2, it formats them together through
     * sc_detail_unit_and_distance.
     */
    private void showUnitAndDistance(String unit, Double distance) {
        if (unit == null && distance == null) {
            binding.fpdSubtitleTxt.setVisibility(View.GONE);
        } else {
            binding.fpdSubtitleTxt.setVisibility(View.VISIBLE);

            if (unit == null) {
                binding.fpdSubtitleTxt.setText(getResources().getString(R.string.sc_detail_distance, distance));
            } else if (distance == null) {
                binding.fpdSubtitleTxt.setText(unit);
            } else {
                binding.fpdSubtitleTxt.setText(getResources().getString(R.string.sc_detail_unit_and_distance, unit, distance));
            }
        }
    }
}
