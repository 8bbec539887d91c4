/*
 * Manages a stack of product detail screens pushed with a slide-from-right transition, plus a
 * full-screen image overlay above them. showProductDetails adds a fragment through the base
 * controller and records it in mProductDetailFragments, whose last entry is the current fragment.
 * The fragments call back through ProductDetailsListener to go back, clear the whole stack, open a
 * related product or enlarge an image. The recorded list has to stay in step with the fragment
 * manager: removals and the clear routine pop it as screens leave.
 */
package com.lorrilix.core.product.detail;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.lorrilix.core.main.ControllerCompatActivity;
import com.lorrilix.core.main.ScreenViewTracker;
import com.lorrilix.core.product.detail.image.FullScreenImageView;
import com.lorrilix.core.support.BaseFragment;
import com.lorrilix.core.support.BaseFragmentController;
import com.lorrilix.core.support.transitions.BaseFragmentTransitionManager;
import com.lorrilix.core.support.transitions.PushFromRightFragmentTransitionManager;
import com.lorrilix.core.ui_datamodel.UIProduct;
import com.lorrilix.util.util.ConverterUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailController extends BaseFragmentController implements ProductDetailsListener {

    private Context mContext;
    /**
     * Pushed detail fragments, oldest first; only fragments that were actually added appear here.
     */
    private List<ProductDetailFragment> mProductDetailFragments = new ArrayList<>();
    private FullScreenViewInserter mFullScreenViewInserter;
    /**
     * Non-null only while an enlarged image is on screen; back presses use it to close the overlay
     * first.
     */
    private FullScreenImageView mFullScreenImageView;

    public ProductDetailController(ControllerCompatActivity controllerCompatActivity,
                                   BaseFragmentInserter baseFragmentInserter, FullScreenViewInserter fullScreenViewInserter, ScreenViewTracker screenViewTracker) {
        super(controllerCompatActivity, baseFragmentInserter, screenViewTracker);
        mContext = controllerCompatActivity;
        mFullScreenViewInserter = fullScreenViewInserter;
    }

    @Override
    public BaseFragmentTransitionManager createTransitionManager(Fragment oldFragment,
                                                                 BaseFragment newFragment) {
        return new PushFromRightFragmentTransitionManager(oldFragment, newFragment);
    }

    @Override
    protected BaseFragment getFragment() {
        // Null when no detail screen has been pushed, which callers such as onClearDetailsStack
        // test for.
        if(mProductDetailFragments.isEmpty()) {
            return null;
        } else {
            return mProductDetailFragments.get(mProductDetailFragments.size() - 1);
        }
    }

    @Override
    public boolean onBackPressed() {
        // While the overlay is shown, back starts its closing animation and is consumed, so the
        // detail screen below stays.
        if (mFullScreenImageView != null) {
            mFullScreenImageView.doDisappearanceTransition();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    protected void onFragmentDisappearanceAnimationEnd() {
        // Passes the end of the animation on to the base controller only after the last detail
        // screen is gone, so removing one of several screens does not finish the whole controller.
        if(mProductDetailFragments.isEmpty()) {
            super.onFragmentDisappearanceAnimationEnd();
        }
    }

    @Override
    protected void onFragmentRemoved() {
        super.onFragmentRemoved();
        // Drops the top entry to match the fragment that was just removed; an empty list is left
        // as it is.
        if(!mProductDetailFragments.isEmpty()) {
            mProductDetailFragments.remove(mProductDetailFragments.size() - 1);
        }
    }

    @Override
    public void onGoBack() {
        onBackPressed();
    }

    @Override
    public void onClearDetailsStack() {
        // Nothing to clear if no detail screen was recorded.
        if(getFragment() == null) {
            return;
        }

        // Pops the back stack immediately while both the recorded list and the parent fragment
        // manager's topmost fragment are still detail screens, so fragments of other kinds below
        // are left alone. Each pop removes one entry from the list to keep the two in step.
        while(!mProductDetailFragments.isEmpty()
                && getFragment().getParentFragmentManager() != null
                && !getFragment().getParentFragmentManager().getFragments().isEmpty()
                && getFragment().getParentFragmentManager().getFragments().get(getFragment().getParentFragmentManager().getFragments().size() - 1) instanceof ProductDetailFragment) {
            getFragment().getParentFragmentManager().popBackStackImmediate();
            mProductDetailFragments.remove(mProductDetailFragments.size() - 1);
        }
        // Runs the base removal handling once the loop ends; it also drops one more list entry if
        // any are left.
        onFragmentRemoved();
    }

    @Override
    public void onShowRelatedProduct(UIProduct uiProduct) {
        showProductDetails(uiProduct);
    }

    @Override
    public void onShowProductImage(AppCompatImageView imageView) {
        // The overlay is raised 10 dp, converted to pixels, so that it draws above the detail
        // content.
        mFullScreenImageView = new FullScreenImageView(mContext);
        mFullScreenImageView.setImage(imageView);
        mFullScreenImageView.setElevation(ConverterUtils.convertDpToPx(10.0F, mContext));
        // When the closing animation ends, the overlay is detached and the source image is shown
        // again. The null check ends early if the overlay has already been cleared.
        mFullScreenImageView.setOnDisappearanceAnimationEndListener(v -> {
            if (mFullScreenImageView == null) {
                return;
            }

            mFullScreenViewInserter.removeFullScreenImageView(mFullScreenImageView);
            mFullScreenImageView = null;
            imageView.setVisibility(View.VISIBLE);
        });

        mFullScreenViewInserter.addFullScreenImageView(mFullScreenImageView);

        // Posted so that it runs after the overlay has been attached. The source image is hidden
        // only when the enlarged copy begins animating, which avoids showing two copies.
        mFullScreenImageView.post(() -> {
            imageView.setVisibility(View.INVISIBLE);
            mFullScreenImageView.doAppearanceTransition();
        });
    }

    public void showProductDetails(UIProduct product) {
        // The base controller returns null when it declines to add a fragment while an animation
        // is running; in that case nothing is recorded, so the list does not get ahead of what is
        // on screen.
        ProductDetailFragment productDetailFragment = addFragmentIfNoAnimationInProgress(() ->  ProductDetailFragment.newInstance(product, this));
        if(productDetailFragment != null) {
            mProductDetailFragments.add(productDetailFragment);
        }
    }

    /**
     * Implemented by the host to attach and detach the full-screen overlay view in its own layout.
     */
    public interface FullScreenViewInserter {
        void addFullScreenImageView(View fullScreenImageView);
        void removeFullScreenImageView(View fullScreenImageView);
    }
}
