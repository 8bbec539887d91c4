/*
 * Builds the product detail view model around the product supplied at construction, so the model
 * starts with that data.
 */
package com.lorrilix.core.product.detail;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lorrilix.core.ui_datamodel.UIProduct;

public class ProductDetailViewModelFactory implements ViewModelProvider.Factory{

    private final UIProduct mUIProduct;

    public ProductDetailViewModelFactory(UIProduct product) {
        mUIProduct = product;
    }

    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Passes when the requested class is ProductDetailViewModel or one of its supertypes; any
        // other class throws.
        if (modelClass.isAssignableFrom(ProductDetailViewModel.class)) {
            //noinspection unchecked
            return (T) new ProductDetailViewModel(mUIProduct);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
