/*
 * Holds one product's state for a screen and forwards cart and add-to-cart-action requests. The
 * product state starts from the repository's cached copy and is replaced by each Loaded update the
 * repository emits for the same id, while other update kinds are ignored. Cart changes go to the
 * cart repository, and the action lookup result is published as LiveData through a callback.
 */
package com.lorrilix.core.product

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorrilix.core.cart.CartRepository.ModificationSource
import com.lorrilix.core.cart.CartRepositoryProvider
import com.lorrilix.core.networking.product.AddToCartActionProductRequest
import com.lorrilix.core.networking.product.ProductRestResponse
import com.lorrilix.core.ui_datamodel.UIProduct
import com.lorrilix.util.resource.Resource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch

class ProductViewModel(productId: String) : ViewModel() {

    private val mutableAddToCartActionProduct = MutableLiveData<Resource<ProductRestResponse>>()
    /**
     * Starts from the cached value, so it can be null until the first Loaded update arrives.
     */
    internal val _product = MutableStateFlow(ProductRepositoryProvider.repository.getCachedProductById(productId))
    val product: StateFlow<UIProduct?> = _product

    init {
        // Collecting in viewModelScope ends the subscription when the ViewModel is cleared.
        viewModelScope.launch {
            ProductRepositoryProvider.repository.productUpdateFlow(productId)
                .filterIsInstance<ProductRepository.ProductStateUpdate.Loaded>()
                .collect {
                    _product.value = it.product
                }
        }
    }

    val addToCartActionProduct: LiveData<Resource<ProductRestResponse>>
        get() = mutableAddToCartActionProduct

    fun onIncreaseClick(modificationSource: ModificationSource.Increase) {
        // Clicks do nothing while no product is known yet.
        product.value?.let {
            CartRepositoryProvider.repository.addOrIncrementQuantity(it, modificationSource)
        }
    }

    fun onDecreaseClick(modificationSource: ModificationSource.Decrease) {
        product.value?.let {
            CartRepositoryProvider.repository.removeOrDecrementQuantity(it.productId, modificationSource)
        }
    }

    fun getAddToCartActionProduct(product: UIProduct, amount: Int) {
        // Products without an add-to-cart action send no request and leave the LiveData unchanged.
        if (product.addToCartAction == null) return
        ProductRepositoryProvider.repository.loadAddToCartActionProduct(
            AddToCartActionProductRequest(
                product.productId,
                product.addToCartAction!!.info.type,
                amount
            ),
            object : ProductRepository.AddToCartActionCallback {
                override fun onCompletion(resource: Resource<ProductRestResponse>) {
                    // Assigning value rather than posting requires this callback to run on the
                    // main thread.
                    mutableAddToCartActionProduct.value = resource
                }
            }
        )
    }

    /**
     * Adds the passed product, not the observed one, and records the change as a quantity-button
     * increase.
     */
    fun addActionProductToCart(product: UIProduct) {
        CartRepositoryProvider.repository.addOrIncrementQuantity(
            product,
            ModificationSource.Increase.QuantityButton(false)
        )
    }
}
