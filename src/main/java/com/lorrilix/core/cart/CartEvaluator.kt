/*
 * Prices a shopping cart remotely: computeTotal turns the cart items into position requests
 * through getPositions, sends them with events, promotions and site id, and reports the reply as a
 * Resource through CartEvaluatorCallback. The request runs asynchronously, and its handler matches
 * each returned position to a cart item by product id before choosing the overall outcome from
 * whether a cart price came back. Being a singleton, the object keeps one shared evaluationCall
 * slot, which computeTotal overwrites and cancelComputation uses, so only the latest request can
 * be cancelled.
 */
package com.lorrilix.core.cart

import com.lorrilix.core.cart.evaluation.CartEvaluationResult
import com.lorrilix.core.cart.evaluation.CartItemEvaluation
import com.lorrilix.core.cart.evaluation.CartItemEvaluationResult
import com.lorrilix.core.networking.APICallerProvider
import com.lorrilix.core.networking.base.request.PositionRequest
import com.lorrilix.core.networking.base.request.PromotionRequest
import com.lorrilix.core.networking.cart.CartEvaluationRequest
import com.lorrilix.core.networking.cart.CartEvaluationResponse
import com.lorrilix.core.networking.payment.request.InitPaymentRequest
import com.lorrilix.util.logging.LorrilixLogger
import com.lorrilix.util.network.APICallback
import com.lorrilix.util.network.LorrilixErrorKey
import com.lorrilix.util.resource.Resource
import com.lorrilix.util.resource.ResourceError
import retrofit2.Call

internal object CartEvaluator {

    private const val TAG = "CartEvaluator"
    /**
     * Holds the most recent evaluation request. It is null until computeTotal first runs, and each
     * new computation replaces it.
     */
    private var evaluationCall: Call<CartEvaluationResponse>? = null

    fun computeTotal(
        shoppingSessionId: String,
        events: List<InitPaymentRequest.Event>,
        cartItems: List<CartItem.Product>,
        promotions: List<PromotionRequest>,
        siteId: String,
        callback: CartEvaluatorCallback
    ) {
        // Stops the previous request before a new one takes over the single evaluationCall slot at
        // the end of this method.
        cancelComputation()

        val call = APICallerProvider.apiCaller.cartRestService.evaluate(
            CartEvaluationRequest(
                events = events,
                positions = getPositions(cartItems),
                promotions = promotions,
                siteId = siteId
            ),
            shoppingSessionId
        )

        // Runs asynchronously, so the outcome reaches the caller only through the callback, never
        // as a return value.
        call.enqueue(object : APICallback<CartEvaluationResponse>() {

            override fun onSuccess(httpCode: Int, response: CartEvaluationResponse) {
                // Without a positions list no item can be matched, so the whole evaluation fails
                // with a server error.
                if (response.positions == null) {
                    LorrilixLogger.e(
                        TAG,
                        """
                            Cart evaluation response is missing positions. 
                            httpCode: $httpCode
                            response: $response

                            """.trimIndent(),
                        true
                    )
                    callback.onCartEvaluationComplete(Resource.error(ResourceError.getError(LorrilixErrorKey.InternalError.Server), null))
                    return
                }

                val evaluatedItemsById = mutableMapOf<CartItem.Identifier.ProductId, CartItemEvaluationResult>()
                // The key is the product id of either the position or the position error.
                // associateBy keeps the last entry per key, so if product "A" appears twice in the
                // response, only the later entry is used.
                val positionsByReplacementKey = response.positions
                    .associateBy { polymorphResponse ->
                        polymorphResponse.position?.productId ?: polymorphResponse.positionError?.productId
                    }

                // The cart drives this loop, so response positions for products not in the cart
                // are ignored.
                cartItems.forEach { cartItem ->
                    val polymorphResponse = positionsByReplacementKey[cartItem.uiProduct.productId]

                    val positionItem = polymorphResponse?.position
                    val positionError = polymorphResponse?.positionError

                    // If an entry carries both a position and an error, the position wins.
                    val result = when {
                        positionItem != null -> {
                            val supplementalCosts = positionItem.supplementalCosts

                            CartItemEvaluationResult.Evaluated(
                                CartItemEvaluation(
                                    price = positionItem.price.toCartItemEvaluationPrice(),
                                    discounts = positionItem.promotions,
                                    hasIngredients = positionItem.hasIngredients,
                                    ingredients = positionItem.ingredients,
                                    supplementalCosts = supplementalCosts
                                )
                            )
                        }

                        // An item-level error does not stop evaluation; only this item is recorded
                        // as an Error.
                        positionError != null -> {
                            LorrilixLogger.e(
                                TAG,
                                """
                                    Cart evaluation has a position level error
                                    positionError: $positionError
                                    
                                    """.trimIndent(),
                                true
                            )
                            CartItemEvaluationResult.Error(ResourceError.getError(positionError.error))
                        }

                        else -> {
                            LorrilixLogger.e(
                                TAG,
                                """
                                    The server sent an invalid response without position and error data
                                    positionItem: $polymorphResponse
                                    item.uiProduct.productId: ${cartItem.uiProduct.productId}
                                    
                                """.trimIndent(),
                                true
                            )
                            callback.onCartEvaluationComplete(Resource.error(ResourceError.getError(LorrilixErrorKey.InternalError.Server), null))
                            // Because forEach is inline, this returns from onSuccess itself. It
                            // skips the remaining items and the success callback, so the callback
                            // still fires only once.
                            return
                        }
                    }

                    // Cart items sharing a product id map to the same key, so the later item's
                    // result overwrites the earlier one.
                    evaluatedItemsById[CartItem.Identifier.ProductId(cartItem.uiProduct.productId)] = result
                }

                // Copies each loyalty points entry field by field into the result type; an empty
                // list stays empty.
                val positions = response.loyaltyPointsList.map { cartEvaluationLoyaltyPoints ->
                    CartEvaluationResult.LoyaltyPoints(
                        type = cartEvaluationLoyaltyPoints.type,
                        identifier = cartEvaluationLoyaltyPoints.identifier,
                        earnedPoints = cartEvaluationLoyaltyPoints.earnedPoints,
                        burnedPoints = cartEvaluationLoyaltyPoints.burnedPoints
                    )
                }

                val price = response.price?.toCartEvaluationPrice()
                // The overall price decides the outcome. When it is missing, the result is
                // EvaluatedWithErrors, but it is still wrapped in Resource.success at the end, so
                // callers must check the result type and not only the Resource status.
                val cartEvaluationResult = if (price != null) {
                    CartEvaluationResult.EvaluatedSuccessfully(
                        price = price,
                        discounts = response.promotions,
                        untaxedPromotions = response.untaxedPromotions,
                        evaluatedItems = evaluatedItemsById.toMap(),
                        loyaltyPointsList = positions
                    )
                } else {
                    LorrilixLogger.e(
                        TAG,
                        """
                            Cart evaluation response is missing price
                            response: $response
                            
                            """.trimIndent(),
                        true
                    )
                    // A null error list becomes an empty list, so EvaluatedWithErrors may carry no
                    // errors at all.
                    val errors = response.errors?.map { error -> ResourceError.getError(error) } ?: emptyList()
                    CartEvaluationResult.EvaluatedWithErrors(
                        errors = errors,
                        untaxedPromotions = response.untaxedPromotions,
                        evaluatedItems = evaluatedItemsById.toMap(),
                        loyaltyPointsList = positions
                    )
                }

                callback.onCartEvaluationComplete(Resource.success(cartEvaluationResult))
            }

            // Transport or API failures are passed to the caller unchanged, with no data.
            override fun onError(httpCode: Int, resourceError: ResourceError) {
                callback.onCartEvaluationComplete(Resource.error(resourceError, null))
            }
        })

        // Stored after enqueue so that a later computeTotal or cancelComputation can reach this
        // request.
        this.evaluationCall = call
    }

    fun cancelComputation() {
        // Does nothing when no request was ever started, and skips a request that is already
        // cancelled.
        evaluationCall?.takeIf { call -> !call.isCanceled }?.cancel()
    }

    /**
     * Builds one request per cart item, in cart order. The scanned code value and type are null
     * when the product has no scanned code.
     */
    private fun getPositions(cartItems: List<CartItem.Product>): List<PositionRequest> {
        return cartItems.map { item ->
            PositionRequest(
                quantity = item.quantity,
                productId = item.uiProduct.productId,
                scannedCode = item.uiProduct.scannedCode?.value,
                scannedCodeType = item.uiProduct.scannedCode?.type?.backendIdentifier,
                addToCartType = item.uiProduct.origin.type.backendIdentifier
            )
        }
    }

    /**
     * Declared as a fun interface so callers can pass a lambda.
     */
    fun interface CartEvaluatorCallback {
        fun onCartEvaluationComplete(evaluatedCart: Resource<CartEvaluationResult>)
    }
}
