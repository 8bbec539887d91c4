/*
 * Animates a copy of a product image between the product's on-screen spot and the cart button's
 * icon. On add, the copy flies into the cart; on remove, it flies out of it. Copies come from a
 * stack of reusable image views and go back onto it when their animation ends. The add path waits
 * until the cart button is shown and placed. It then runs the caller's start action and, after the
 * flight and a bounce of the badge and icon, the caller's done action.
 */
package com.lorrilix.core.cart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator;

import com.lorrilix.util.animation.CommonAnimator;
import com.lorrilix.util.thread.ThreadUtils;

import java.util.Stack;

public class DefaultAddToCartAnimator implements AddToCartAnimator {

    private final int INITIAL_IMAGE_VIEW_POOL_SIZE = 8;
    /**
     * Stays null until first use, so no views are built until an animation runs.
     */
    private Stack<ImageView> mImageViewPool = null;
    /**
     * Static, so the value set through any instance applies to every clone, including those placed
     * by the static insertClonedImageView.
     */
    private static float mElevation;

    private ImageView getImageView(Context context) {
        if (mImageViewPool == null) {
            fillInitialViewPool(context);
        }

        // An empty pool does not block an animation; a fresh view is made instead and joins the
        // pool once it is returned.
        if (mImageViewPool.size() > 0) {
            return mImageViewPool.pop();
        } else {
            return new ImageView(context);
        }
    }

    /**
     * Relies on getImageView having built the pool first, which happens for every view handed out.
     */
    private void returnToStack(ImageView imageView) {
        mImageViewPool.add(imageView);
    }


    public void fillInitialViewPool(Context context) {
        if (mImageViewPool == null) {
            mImageViewPool = new Stack<>();
            for (int i = 0; i < INITIAL_IMAGE_VIEW_POOL_SIZE; i++) {
                ImageView imageView = new ImageView(context);
                mImageViewPool.add(imageView);
            }
        }
    }


    public static void insertClonedImageView(ImageView clonedImageView, ImageView productImageView, ViewGroup rootView) {
        int[] location = new int[2];
        productImageView.getLocationOnScreen(location);

        // Pooled views may still be faded out and shrunk from a previous removal animation, so
        // alpha and scale are reset.
        clonedImageView.setAlpha(1.0f);
        clonedImageView.setScaleX(1.0f);
        clonedImageView.setScaleY(1.0f);
        clonedImageView.setPadding(productImageView.getPaddingLeft(),
                productImageView.getPaddingTop(),
                productImageView.getPaddingRight(),
                productImageView.getPaddingBottom());
        clonedImageView.setElevation(mElevation);
        // Uses screen coordinates as the view's position, so the copy lines up with the product
        // only if rootView starts at the screen origin.
        clonedImageView.setX(location[0]);
        clonedImageView.setY(location[1]);
        clonedImageView.setScaleType(productImageView.getScaleType());
        clonedImageView.setBackground(productImageView.getBackground());
        clonedImageView.setImageDrawable(productImageView.getDrawable());


        rootView.addView(clonedImageView, productImageView.getWidth(), productImageView.getHeight());
    }

    @Override
    public void setAnimatedImageViewElevation(float elevation) {
        mElevation = elevation;
    }

    @Override
    public void doAddToCartAnimation(Context context, ViewGroup rootView, ImageView productView, CartButton cartButton, Runnable startAnimation, Runnable onAnimationDone) {
        // Retry until the cart button is visible and laid out
        if ((cartButton.getVisibility() == View.GONE || cartButton.getX() == 0)) {
            ThreadUtils.delayedOnUiThread(10, () -> doAddToCartAnimation(context, rootView, productView, cartButton, startAnimation, onAnimationDone));
            return;
        }

        ImageView clonedImageView = getImageView(context);

        insertClonedImageView(clonedImageView, productView, rootView);

        if (startAnimation != null) {
            startAnimation.run();
        }

        // Posting defers the flight to a later UI-thread pass, after the copy has been added to
        // rootView.
        clonedImageView.post(() ->
                performAddToCartAnimation(clonedImageView, cartButton, () -> {
                    // The copy is detached before it goes back to the pool, so a later addView of
                    // the same view works.
                    rootView.removeView(clonedImageView);
                    returnToStack(clonedImageView);
                    if (onAnimationDone != null) {
                        onAnimationDone.run();
                    }
                })
        );
    }

    public void performAddToCartAnimation(ImageView clonedImageView, CartButton cartButton, Runnable onAnimationDone) {
        int[] location = new int[2];
        cartButton.getCartIconImageView().getLocationOnScreen(location);
        // Aims at the centre of the cart icon. For example, an icon at (300, 40) sized 48×48 gives
        // the target (324, 64).
        location[0] = location[0] + cartButton.getCartIconImageView().getWidth() / 2;
        location[1] = location[1] + cartButton.getCartIconImageView().getHeight() / 2;

        // Slides horizontally while tilting to 30° and growing to 1.4×. It then drops vertically,
        // then straightens, shrinks to 0.1× and fades out. Finally it bounces the badge and icon,
        // and the done action runs when that bounce ends.
        new CommonAnimator(800)
                .target(clonedImageView)
                .centerX(location[0]).switchDuration(400).rotation(30).scale(1.4f).thenWithDelay(300)
                .setDuration(800)
                .centerY(location[1]).thenWithDelay(100)
                .setDuration(400).rotation(0).scale(.1f).switchDuration(600).alpha(0).then()
                .setDuration(150)
                .targets(cartButton.getCartBadgeTextView(), cartButton.getCartIconImageView())
                .bounce(1.3f)
                .addEndAction(animator -> onAnimationDone.run())
                .start();
    }

    @Override
    public void doRemoveFromCartAnimation(Context context, ViewGroup rootView, ImageView productImageView, CartButton cartButton) {
        int[] location = new int[2];
        cartButton.getCartIconImageView().getLocationOnScreen(location);


        ImageView clonedImageView = getImageView(context);
        // Centres the copy on the icon's top-left corner by offsetting half the product image's
        // size.
        clonedImageView.setX(location[0] - productImageView.getWidth() / 2);
        clonedImageView.setY(location[1] - productImageView.getHeight() / 2);
        clonedImageView.setElevation(mElevation);
        clonedImageView.setImageDrawable(productImageView.getDrawable());
        // Starts invisible and at a tenth of its size, so it seems to emerge from the cart.
        clonedImageView.setAlpha(0f);
        clonedImageView.setScaleX(0.1f);
        clonedImageView.setScaleY(0.1f);

        rootView.addView(clonedImageView, productImageView.getWidth(), productImageView.getHeight());

        performRemoveFromCartAnimation(clonedImageView, productImageView, cartButton, () -> {
            rootView.removeView(clonedImageView);
            returnToStack(clonedImageView);
        });
    }

    /**
     * The bounce runs on its own and the cleanup waits only for the copy's flight. The copy moves
     * to the product image's top-left, fades in, grows, then settles to normal scale.
     */
    public void performRemoveFromCartAnimation(ImageView clonedImageView, ImageView targetImageView, CartButton cartButton, Runnable onAnimationDone) {
        int[] location = new int[2];
        targetImageView.getLocationOnScreen(location);

        // Bounce
        new CommonAnimator(150)
                .targets(cartButton.getCartBadgeTextView(), cartButton.getCartIconImageView())
                .bounce(1.3f)
                .start();

        new AdditiveAnimator(800)
                .target(clonedImageView)
                .y(location[1]).alpha(1).rotation(30).scale(1.4f).thenWithDelay(100)
                .rotation(0).scale(1f).x(location[0])
                .addEndAction(animator -> onAnimationDone.run())
                .start();
    }

}
