// Test helper: a store detected and a cart filled as the app's own calls do, for the tests that shop.
package testing

import com.lorrilix.core.cart.CartRepository.ModificationSource.Increase
import com.lorrilix.core.cart.CartRepositoryProvider
import com.lorrilix.core.networking.APICallerProvider
import com.lorrilix.core.site.SiteRepository
import com.lorrilix.core.site.SiteRepositoryProvider

object Shopping {

    /** Detects the store, then adds each product (by id, repeated for more pieces) as its + button does. */
    fun shopAt(externalSiteId: String, vararg productIds: String) {
        val sites = SiteRepositoryProvider.repository
        sites.doSiteDetectionByExternalId(externalSiteId, SiteRepository.SiteDetectionMethod.Custom("test"))
        LocalBackend.await { sites.detectedSite?.externalIdentifier == externalSiteId }
        shop(*productIds)
    }

    /** Empties the cart and adds each product of the detected store as its + button does. */
    fun shop(vararg productIds: String) {
        val cart = CartRepositoryProvider.repository
        cart.discardShoppingSession()
        for (productId in productIds) {
            val product = APICallerProvider.apiCaller.productRestService
                .loadProductDetail(productId, SiteRepositoryProvider.repository.detectedSite!!.id).execute().body()!!
            cart.addOrIncrementQuantity(product.toUiProduct(), Increase.QuantityButton())
        }
    }
}
