/*
 * Exposes an empty-cart layout's root view and its cart action button.
 */
package com.lorrilix.core.cart

import android.view.View

interface EmptyCartLayout {

    val view: View
    val cartActionButton: View
}
