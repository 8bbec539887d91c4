/*
 * Creates ProductViewModel instances bound to one product id for a ViewModelProvider; any other
 * requested class throws.
 */
package com.lorrilix.core.product

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ProductViewModelFactory(private val productId: String) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This also matches a requested supertype of ProductViewModel, such as ViewModel itself.
        if (modelClass.isAssignableFrom(ProductViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return ProductViewModel(productId) as T
        }
        throw IllegalStateException("Unknown ViewModel class")
    }
}
