/*
 * Sets up the home screen in its constructor: it registers as a back stack listener, gives the
 * view model the static contents from the current HomeContentFactory, subscribes to product and ad
 * requests, and then adds the home fragment. Guide and product detail display go to controllers
 * supplied later through injectDependencies. The lambdas read mDependencies only when they fire,
 * so it must be injected before the guide is opened or a product is shown. showAd prefers a deep
 * link, then sends PDF links to the browser, and sends anything else to a web intent.
 */
package com.lorrilix.core.home;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.lorrilix.core.IntentProvider;
import com.lorrilix.core.guide.GuideController;
import com.lorrilix.core.main.ControllerCompatActivity;
import com.lorrilix.core.main.ScreenViewTracker;
import com.lorrilix.core.product.detail.ProductDetailController;
import com.lorrilix.core.site.SiteDetectionController;
import com.lorrilix.core.support.BaseFragment;
import com.lorrilix.core.support.BaseFragmentController;
import com.lorrilix.core.support.links.DeepLinkResolver;
import com.lorrilix.core.support.transitions.BaseFragmentTransitionManager;
import com.lorrilix.core.support.transitions.NoActionFragmentTransitionManager;
import com.lorrilix.util.util.BrowseUriUtils;

/**
 * This Lorrilix Component used to display the Home screen related content like Auto Site Detection, Shoppinglist etc.
 */
public class HomeController extends BaseFragmentController{

    private ControllerCompatActivity mActivity;
    private HomeViewModel mViewModel;
    /**
     * Set only by injectDependencies, so it is null until that call.
     */
    private Dependencies mDependencies;

    private HomeFragment mHomeFragment;

    public HomeController(@NonNull ControllerCompatActivity activity,
                                @NonNull BaseFragmentController.BaseFragmentInserter baseFragmentInserter,
                                @NonNull SiteDetectionController.AvailableStoresPresenter availableStoresPresenter,
                                @NonNull ScreenViewTracker tracker) {
        super(activity, baseFragmentInserter, tracker);
        mActivity = activity;

        mViewModel = new ViewModelProvider(activity).get(HomeViewModel.class);
        activity.getBackStackHelper().addBackStackListener(this);

        // The guide and shopping list presenters are lambdas that run later, when the content
        // invokes them, not during construction.
        mViewModel.setStaticContent(HomeContentFactoryProvider.getFactory().getContent(
                availableStoresPresenter,
                () -> mDependencies.mGuideController.showGuide(),
                () -> mViewModel.getActiveShoppingList()));

        // Both observers use the activity as lifecycle owner, so LiveData stops delivering to them
        // once it is destroyed.
        mViewModel.getShowProduct().observe(activity, (uiProduct -> mDependencies.mProductDetailController.showProductDetails(uiProduct)));
        mViewModel.getShowAd().observe(activity, (pair -> showAd(pair.getFirst(), pair.getSecond())));

        // Added after the view model has its content and observers, so both are in place when the
        // fragment attaches.
        mHomeFragment = addFragmentIfNoAnimationInProgress(HomeFragmentFactoryProvider.getFactory());
    }

    @Nullable
    @Override
    protected BaseFragment getFragment() {
        return mHomeFragment;
    }

    @Override
    public boolean onBackPressed() {
        // Always reports the back press as not handled by this controller.
        return false;
    }

    @NonNull
    @Override
    public BaseFragmentTransitionManager createTransitionManager(@NonNull Fragment currentFragment, @NonNull BaseFragment nextFragment) {
        // Moving to a HomeFragment uses NoActionFragmentTransitionManager; any other target gets
        // the base class's manager.
        if(nextFragment instanceof HomeFragment) {
            return new NoActionFragmentTransitionManager(currentFragment, nextFragment);
        }

        return super.createTransitionManager(currentFragment, nextFragment);
    }

    public void injectDependencies(@NonNull Dependencies dependencies) {
        mDependencies = dependencies;
    }

    public static class Dependencies {
        private final ProductDetailController mProductDetailController;
        private final GuideController mGuideController;

        public Dependencies(@NonNull ProductDetailController productDetailController,
                            @NonNull GuideController guideController) {
            mProductDetailController = productDetailController;
            mGuideController = guideController;
        }
    }

    private void showAd(String title, String url) {
        Intent deepLink = DeepLinkResolver.getDeepLink(url);

        // try to resolve deep link
        if(deepLink != null) {
            mActivity.startActivity(deepLink);
        }else {
            // Without a deep link, any URL containing "pdf" in any case, such as one ending in
            // ".PDF", opens in the web browser. All others start an intent built by the web intent
            // factory from the title and URL.
            if(url.toLowerCase().contains("pdf")) {
                BrowseUriUtils.openUrlInWebBrowser(mActivity, url);
            }else {
                mActivity.startActivity(IntentProvider.getWebIntentFactory().createIntent(mActivity, title, url));
            }
        }
    }
}
