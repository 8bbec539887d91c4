/*
 * Works out, once at construction, where a cart's quantity stands against its limit, and keeps the
 * inputs with that result. When the limit is inactive, the state is always NOT_REACHED, whatever
 * the numbers.
 */
package com.lorrilix.core.cart;

public class CartLimit {

    private CartLimitState cartLimitState;
    private boolean isCartLimitActive;
    private int cartLimit;
    private int cartQuantity;

    public CartLimit(boolean isCartLimitActive, int cartLimit, int cartQuantity) {
        this.isCartLimitActive = isCartLimitActive;
        this.cartLimit = cartLimit;
        this.cartQuantity = cartQuantity;
        // MAX_REACHED covers a quantity at or above the limit. Anything below it goes to the ratio
        // test.
        if (isCartLimitActive && cartQuantity >= cartLimit) {
            this.cartLimitState = CartLimitState.MAX_REACHED;
        } else if (isCartLimitActive && isAlmostReaching(cartLimit, cartQuantity)) {
            this.cartLimitState = CartLimitState.ALMOST_REACHED;
        } else {
            this.cartLimitState = CartLimitState.NOT_REACHED;
        }
    }

    public CartLimitState getCartLimitState() {
        return cartLimitState;
    }

    public boolean isCartLimitActive() {
        return isCartLimitActive;
    }

    public int getCartLimit() {
        return cartLimit;
    }

    public int getCartQuantity() {
        return cartQuantity;
    }

    /**
     * The parameters are floats so the division keeps its fraction. With a limit of 10, a quantity
     * of 8 gives 0.8, which is ALMOST_REACHED. A quantity of 7 gives exactly 0.7f, which is not
     * above the threshold, so it stays NOT_REACHED.
     */
    private boolean isAlmostReaching(float cartLimit, float cartQuantity) {
        return (cartQuantity / cartLimit) > 0.7f;
    }

    public enum CartLimitState {
        NOT_REACHED, ALMOST_REACHED, MAX_REACHED
    }
}
