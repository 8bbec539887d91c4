/*
 * Removes a coupon from the repository held by CartRepositoryProvider, then re-evaluates the cart
 * or cancels a pending manual evaluation, chosen by the global cart evaluation strategy setting at
 * the time of the call.
 */
package at.quaratro.billa_checkout.cart

import androidx.lifecycle.ViewModel
import com.lorrilix.core.cart.CartRepository
import com.lorrilix.core.cart.CartRepositoryProvider
import com.lorrilix.core.support.preference.LorrilixSettings

class BillaAtCartViewModel : ViewModel() {

    private val cartRepository: CartRepository = CartRepositoryProvider.repository

    fun removeCoupon(id: String) {
        cartRepository.removeCoupon(id)
        // Re-evaluate the cart only in automatic evaluation mode
        if(LorrilixSettings.cartEvaluationStrategy == CartRepository.CartEvaluationStrategy.AUTOMATIC){
            cartRepository.evaluateCart()
        } else {
            cartRepository.cancelEvaluationIfInManualEvaluationMode()
        }
    }

}
