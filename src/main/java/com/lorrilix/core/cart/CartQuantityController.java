package com.lorrilix.core.cart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.lorrilix.core.ui_datamodel.UIProduct;
import com.lorrilix.util.util.LifecycleAwareCallback;

import kotlin.Unit;

public class CartQuantityController {
    private final CartButton mCartButton;
    /**
     * The repository is fetched once per controller, when it is constructed.
     */
    private final CartRepository mCartRepository = CartRepositoryProvider.getRepository();
    private final Context mContext;
    private final ViewGroup mAddToCartAnimationContainer;
    private CartQuantityChangeAnimationInterceptor mCartQuantityChangeAnimationInterceptor;

    public CartQuantityController(Context context, CartButton cartButton, ViewGroup addToCartAnimationContainer, float animatedViewElevation) {
        this.mContext = context;
        this.mCartButton = cartButton;
        this.mAddToCartAnimationContainer = addToCartAnimationContainer;

        // With DefaultAddToCartAnimator the elevation is a static field, so the last controller
        // constructed sets it for every animation.
        AddToCartAnimationProvider.getAnimator().setAnimatedImageViewElevation(animatedViewElevation);
    }

    public void setCartQuantityChangeAnimationInterceptor(CartQuantityChangeAnimationInterceptor interceptor) {
        mCartQuantityChangeAnimationInterceptor = interceptor;
    }

    public void addToCart(UIProduct product, ImageView imageView, Runnable animationStartAction,
                          @Nullable LifecycleAwareCallback<Unit> animationEndAction, CartRepository.ModificationSource.Increase modificationSource) {
        addToCart(product, mAddToCartAnimationContainer, imageView, animationStartAction, animationEndAction, modificationSource);
    }


    /**
     * With no interceptor, or one that returns false, the cart changes and animates at once. When
     * it returns true, nothing changes until the interceptor calls the completion.
     */
    public void addToCart(UIProduct product, ViewGroup animationContainer, ImageView imageView, Runnable animationStartAction,
                          @Nullable LifecycleAwareCallback<Unit> animationEndAction, CartRepository.ModificationSource.Increase modificationSource) {
        // The completion's onAnimationDone is passed on as the animation's start action, not its
        // end action. The cloned image it receives replaces the original image view.
        CartQuantityChangeInterceptionCompletion animationCompletion = (ImageView clonedImage, Runnable onAnimationDone) -> {
            addToCartWithoutInterception(product, animationContainer, clonedImage, onAnimationDone, animationEndAction, modificationSource);
        };

        if (mCartQuantityChangeAnimationInterceptor != null &&
                mCartQuantityChangeAnimationInterceptor.interceptCartQuantityAnimation(product.getProductId(), animationContainer, imageView, true, animationStartAction, animationCompletion)) {
            return;
        }

        addToCartWithoutInterception(product, animationContainer, imageView, animationStartAction, animationEndAction, modificationSource);
    }


    private void addToCartWithoutInterception(UIProduct product, ViewGroup animationContainer, ImageView imageView, Runnable animationStartAction, @Nullable LifecycleAwareCallback<Unit> animationEndAction, CartRepository.ModificationSource.Increase modificationSource) {
        // The repository changes before the animation starts, but the cart button shows the new
        // total only when the animation ends.
        mCartRepository.addOrIncrementQuantity(product, modificationSource);
        AddToCartAnimationProvider.getAnimator().doAddToCartAnimation(mContext, animationContainer, imageView, mCartButton, animationStartAction,
                () -> {
                    mCartButton.setQuantity(mCartRepository.getTotalNumberOfProducts());
                    if (animationEndAction != null) {
                        animationEndAction.onStateUpdate(Unit.INSTANCE);
                    }
                });
    }

    public void doAddCouponToCartAnimation(@Nullable ViewGroup animationContainer, ImageView imageView, Runnable animationStartAction, @Nullable LifecycleAwareCallback<Unit> animationEndAction) {
        Runnable onAddToCartAnimationCompleted = () -> {
            if (animationEndAction != null) {
                animationEndAction.onStateUpdate(Unit.INSTANCE);
            }
        };

        // Only a visible button gets the flight. Otherwise the start and end actions run
        // synchronously, in that order. Without this branch the default animator would keep
        // retrying while the button is GONE.
        if (mCartButton.getVisibility() == View.VISIBLE) {
            AddToCartAnimationProvider.getAnimator().doAddToCartAnimation(mContext, animationContainer == null ?
                    mAddToCartAnimationContainer : animationContainer, imageView, mCartButton, animationStartAction,
                    onAddToCartAnimationCompleted);
        } else {
            animationStartAction.run();
            onAddToCartAnimationCompleted.run();
        }
    }

    /**
     * This goes straight to remove with a quantity-button source. There is no interception, no
     * animation and no cart button update.
     */
    public void removeFromCart(String productId) {
        mCartRepository.remove(productId, CartRepository.ModificationSource.Decrease.QuantityButton.INSTANCE);
    }

    public void removeFromCart(String productId,ImageView imageView, CartRepository.ModificationSource.Decrease modificationSource) {
        removeFromCart(productId, mAddToCartAnimationContainer, imageView, modificationSource);
    }

    public void removeFromCart(String productId, ViewGroup animationContainer, ImageView imageView, CartRepository.ModificationSource.Decrease modificationSource) {
        // The completion's onAnimationDone is ignored when removing.
        CartQuantityChangeInterceptionCompletion animationCompletion = (ImageView clonedImage, Runnable onAnimationDone) -> {
            removeFromCartWithoutInterception(productId, animationContainer, clonedImage, modificationSource);
        };

        // Removal passes null as willStartAnimation.
        if ( mCartQuantityChangeAnimationInterceptor != null &&
                mCartQuantityChangeAnimationInterceptor.interceptCartQuantityAnimation(productId, animationContainer, imageView, false, null, animationCompletion)) {
            return;
        }

        removeFromCartWithoutInterception(productId, animationContainer, imageView, modificationSource);
    }

    private void removeFromCartWithoutInterception(String productId, ViewGroup animationContainer,  ImageView imageView, CartRepository.ModificationSource.Decrease modificationSource) {
        // Unlike adding, the button total updates immediately, before the removal animation runs.
        mCartRepository.removeOrDecrementQuantity(productId, modificationSource);
        mCartButton.setQuantity(mCartRepository.getTotalNumberOfProducts());
        AddToCartAnimationProvider.getAnimator().doRemoveFromCartAnimation(mContext, animationContainer, imageView, mCartButton);
    }

    public interface CartQuantityChangeInterceptionCompletion {

        /**
         * Performs the cart change and the regular animation on behalf of an interceptor
         * @param clonedProductView - Product view used for the animation
         * @param onAnimationDone - Runnable handed to the add to cart animation as its start action; unused when removing
         */
        void doInterceptedAnimation(ImageView clonedProductView, Runnable onAnimationDone);
    }

    /**
     * Use this interceptor when you want to intercept the CartQuantity change animations,
     * for example to use a different behaviour than the default one
     */
    public interface CartQuantityChangeAnimationInterceptor {

        /**
         * interceptCartQuantityAnimation is a callback of the animation flow. It is invoked before the cart item is considered added or removed and before
         * the updated cart quantity is set on the cart button. If the interception has triggered (by returning true) the controller does NOT invoke the regular animation
         * nor change the cart. Use CartQuantityChangeInterceptionCompletion#doInterceptedAnimation for this purpose.
         * @param productId - Product ID of the item to add or remove
         * @param addToCartAnimationContainer - The RootView of the animation
         * @param productImageView - Image view of the product
         * @param isAddToCartAction - Is it a add to cart or a remove from cart animation
         * @param willStartAnimation - Action to run when the animation starts, null for remove from cart
         * @param cartQuantityChangeInterceptionCompletion - Store this callback and use it when you want to execute the change and its animation
         * @return - True when the interception has triggered
         */
        boolean interceptCartQuantityAnimation(String productId, ViewGroup addToCartAnimationContainer,
                                               ImageView productImageView, boolean isAddToCartAction,
                                               @Nullable Runnable willStartAnimation, CartQuantityChangeInterceptionCompletion
                                                       cartQuantityChangeInterceptionCompletion);
    }

}
