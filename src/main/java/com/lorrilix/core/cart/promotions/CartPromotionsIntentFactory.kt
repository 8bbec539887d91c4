/*
 * Abstraction for building the intent that opens the cart promotions screen with a given list of
 * promotions.
 */
package com.lorrilix.core.cart.promotions

import android.content.Context
import android.content.Intent
import com.lorrilix.core.networking.base.response.PromotionResponse

interface CartPromotionsIntentFactory {
    fun createIntent(context: Context, promotions: List<PromotionResponse>): Intent
}
