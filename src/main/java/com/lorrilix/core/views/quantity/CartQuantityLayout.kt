package com.lorrilix.core.views.quantity

import android.view.View
import com.lorrilix.core.cart.CartLimit
import com.lorrilix.core.views.DeadZonePaddings

/**
 * Interface for shopping cart quantity layouts
 */
interface CartQuantityLayout {
    /**
     * Use this method to update shopping cart view with the current quantity.
     *
     * @param quantity current quantity from the cart
     * @param animated information if the layout should be animated
     */
    fun setQuantity(quantity: Int, animated: Boolean)

    /**
     * Use this property to receive information about current quantity limitations. Shopping cart sets current limitations.
     */
    var cartLimit: CartLimit

    /**
     * register touch dead zone padding values in parent view.
     */
    val touchDeadZonePaddings: DeadZonePaddings
        get() = DeadZonePaddings()

    /**
     * returns the view of this layout
     */
    val view: View
}
