/*
 * Default CartPromotionsIntentFactory that delegates to CartPromotionsActivity.createIntent, so
 * callers that depend on the interface launch that activity with the promotions attached.
 */
package com.lorrilix.core.cart.promotions

import android.content.Context
import android.content.Intent
import com.lorrilix.core.networking.base.response.PromotionResponse

class DefaultCartPromotionsIntentFactory : CartPromotionsIntentFactory {
    override fun createIntent(context: Context, promotions: List<PromotionResponse>): Intent {
        return CartPromotionsActivity.createIntent(context, promotions)
    }
}
