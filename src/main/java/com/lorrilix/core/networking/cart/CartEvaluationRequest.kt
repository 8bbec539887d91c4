/*
 * Bundles what is sent to evaluate a cart: modification events that reuse the payment-init event
 * type, line positions, promotions and an optional site id.
 */
package com.lorrilix.core.networking.cart

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lorrilix.core.networking.base.request.PositionRequest
import com.lorrilix.core.networking.base.request.PromotionRequest
import com.lorrilix.core.networking.payment.request.InitPaymentRequest

data class CartEvaluationRequest(
    @Expose
    @SerializedName("cartModificationEvents")
    private val events: List<InitPaymentRequest.Event>,

    @Expose
    @SerializedName("positions")
    private val positions: List<PositionRequest>,

    @Expose
    @SerializedName("promotions")
    private val promotions: List<PromotionRequest>,

    @Expose
    @SerializedName("siteId")
    private val siteId: String?,
)
