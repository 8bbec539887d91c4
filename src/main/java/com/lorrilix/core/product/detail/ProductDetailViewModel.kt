/*
 * Holds the product shown on a detail screen, starting with the one passed in and replacing it
 * with a remotely loaded copy if the repository returns one. The load starts on construction in
 * viewModelScope, so clearing the ViewModel cancels it.
 */
package com.lorrilix.core.product.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorrilix.core.product.ProductIdentifier
import com.lorrilix.core.product.ProductRepository
import com.lorrilix.core.product.ProductRepositoryProvider
import com.lorrilix.core.ui_datamodel.UIProduct
import kotlinx.coroutines.launch

internal class ProductDetailViewModel(uiProduct: UIProduct) : ViewModel() {

    private val _product = MutableLiveData(ProductDetail(uiProduct))
    val product: LiveData<ProductDetail> = _product

    init {
        // Replaces the initial product with its remote version once loaded
        viewModelScope.launch {
            // The !! relies on _product already holding a value, since property initialisers run
            // before this init block.
            val result = ProductRepositoryProvider.getRepository().loadProductByUniqueIdentifier(
                    ProductIdentifier.Unique.Id(product.value!!.productId), true)
            val remoteResult = result.remoteResult()
            // An Error, or any remote result that is not a Product, keeps the initial product on
            // screen.
            if (remoteResult is ProductRepository.LoadProductByUniqueIdentifierResult.RemoteResult.Error) {
                return@launch
            }
            val product = (remoteResult as? ProductRepository.LoadProductByUniqueIdentifierResult.RemoteResult.Product
                    ?: return@launch).product
            // viewModelScope runs on the main thread, so assigning value directly is allowed here.
            _product.value = product
        }
    }
}
