package com.lorrilix.core.product.detail;

import androidx.appcompat.widget.AppCompatImageView;

import com.lorrilix.core.ui_datamodel.UIProduct;

/**
 * Receives the navigation requests of a product detail screen.
 */
public interface ProductDetailsListener {
    void onGoBack();

    void onClearDetailsStack();

    void onShowRelatedProduct(UIProduct uiProduct);

    void onShowProductImage(AppCompatImageView imageView);
}
