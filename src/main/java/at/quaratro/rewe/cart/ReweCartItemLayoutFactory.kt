/*
 * Implements CartItemLayoutFactory so that every cart item layout requested with a context is a
 * new ReweAddToCartProductLayout built from that context.
 */
package at.quaratro.rewe.cart

import android.content.Context
import at.quaratro.rewe.view.ReweAddToCartProductLayout
import com.lorrilix.core.cart.CartItemLayoutFactory
import com.lorrilix.core.views.list_items.AddToCartProductLayout

class ReweCartItemLayoutFactory : CartItemLayoutFactory {

    override fun createCartItemLayout(context: Context): AddToCartProductLayout {
        return ReweAddToCartProductLayout(context)
    }
}
