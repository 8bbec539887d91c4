/*
 * Models a product as the backend returns it and turns it into the app's UIProduct. Gson fills the
 * constructor fields from the SerializedName keys, while raw values that need defaults stay
 * private and are read through getters such as getMaxQuantity, getCanManuallyIncreaseQuantity and
 * isCacheable. toUiProduct copies those derived values into an anonymous UIProduct, and
 * getRelatedProducts applies it to each recommended product. Identity is the productId alone:
 * equals, hashCode and the wrapper's hash all rest on it.
 */
package com.lorrilix.core.networking.product

import com.google.gson.annotations.SerializedName
import com.lorrilix.core.networking.base.response.PositionResponse
import com.lorrilix.core.networking.cart.SupplementalCost
import com.lorrilix.core.networking.image.ImageResponse
import com.lorrilix.core.networking.image.ImageUris
import com.lorrilix.core.networking.image.toImageUris
import com.lorrilix.core.ui_datamodel.DiscountSticker
import com.lorrilix.core.ui_datamodel.DiscountStickerInformationResponse
import com.lorrilix.core.ui_datamodel.ResolutionState
import com.lorrilix.core.ui_datamodel.TheftProtectionDevice
import com.lorrilix.core.ui_datamodel.UIProduct
import com.lorrilix.util.network.response.ErrorResponse

/**
 * Extends ErrorResponse, so the same body type also carries the backend's error data.
 * recommendedProducts is a mutable list so that ProductRestResponseDeserializer can prune it in
 * place.
 */
class ProductRestResponse(
    @SerializedName("productId")
    val productId: String,
    @SerializedName("productNumber")
    val productNumber: String,
    @SerializedName("productName")
    val productName: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("price")
    val price: Double?,
    @SerializedName("basePrice")
    val basePrice: Double?,
    @SerializedName("mainImage")
    private val mainImageResponse: ImageResponse?,
    @SerializedName("offer")
    val offer: Boolean,
    @SerializedName("recommendedProductItems")
    val recommendedProducts: MutableList<ProductRestResponse>?,
    @SerializedName("positions")
    var positions: MutableList<PositionResponse>,
    @SerializedName("pricePerUnit")
    val pricePerUnit: String?,
    @SerializedName("identifiers")
    val identifiers: Array<Identifier>?,
    @SerializedName("unityDescription")
    val unit: String?,
    @SerializedName("badges")
    val badges: Array<String>?,
    @SerializedName("priceDescription")
    val priceDescription: String?,
    @SerializedName("ageRestricted")
    val ageRestricted: Boolean,
    @SerializedName("theftProtectionDevice")
    private val theftProtectionDeviceString: String?,
    @SerializedName("quantifiable")
    private val quantifiable: Boolean,
    @SerializedName("maxQuantity")
    private val maximumQuantity: Int?,
    @SerializedName("canManuallyIncreaseQuantity")
    private val canManuallyIncreaseQuantityNullable: Boolean?,
    @SerializedName("cacheable")
    private val cacheable: Boolean?,
    @SerializedName("addToCartActionInfo")
    private val addToCartActionInfo: AddToCartActionInfo?,
    @SerializedName("supplementalCosts")
    val supplementalCosts: List<SupplementalCost>?,
    @SerializedName("additionalFields")
    private val additionalFieldsNullable: MutableMap<String, Any?>?,
    @SerializedName("discountSticker")
    private val discountSticker: DiscountStickerInformationResponse?
) : ErrorResponse() {

    // Returns null when the backend sent no main image; otherwise it converts the ImageResponse
    // again on every call.
    fun getMainImage(): ImageUris? = mainImageResponse?.toImageUris()

    // The raw string, which may be null, is handed to TheftProtectionDevice.fromBackendIdentifier
    // for mapping.
    fun getTheftProtectionDevice(): TheftProtectionDevice =
        TheftProtectionDevice.fromBackendIdentifier(theftProtectionDeviceString)

    // An explicit backend flag wins; when it is absent, quantifiable decides, so cacheable null
    // with quantifiable true gives true.
    fun isCacheable(): Boolean = cacheable ?: quantifiable

    fun getAddToCartAction(): AddToCartAction? = AddToCartAction.from(addToCartActionInfo)

    // Without a backend limit, quantifiable products are unbounded and others are limited to one item
    fun getMaxQuantity(): Int = maximumQuantity ?: if (quantifiable) Int.MAX_VALUE else 1

    // A missing value means the user may raise the quantity by hand.
    fun getCanManuallyIncreaseQuantity(): Boolean = canManuallyIncreaseQuantityNullable ?: true

    // Equality and hashing use productId alone, so two responses with the same id but different
    // prices count as equal in sets and maps.
    override fun hashCode(): Int = productId.hashCode()
    override fun equals(other: Any?): Boolean = (other as? ProductRestResponse)?.productId == productId

    // Each recommendation is wrapped with origin Search, whatever origin the parent product is
    // shown with; a null list stays null rather than becoming empty.
    fun getRelatedProducts(): List<UIProduct>? =
        recommendedProducts?.map { it.toUiProduct(UIProduct.Origin.Search) }

    // The overriding vals are evaluated once, when the wrapper is built, while the two discount
    // sticker properties are getters that call toDiscountInformation again on every access. origin
    // defaults to Search.
    fun toUiProduct(origin: UIProduct.Origin = UIProduct.Origin.Search): UIProduct = object : UIProduct {
        override val productId = this@ProductRestResponse.productId
        override val mainImage = this@ProductRestResponse.getMainImage()
        override val productName = this@ProductRestResponse.productName
        override val productNumber = this@ProductRestResponse.productNumber
        override val price = this@ProductRestResponse.price
        override val basePrice = this@ProductRestResponse.basePrice
        override val offer = this@ProductRestResponse.offer
        override val resolutionState = this@ProductRestResponse.getResolutionState()
        override val ageRestricted = this@ProductRestResponse.ageRestricted
        override val theftProtectionDevice = this@ProductRestResponse.getTheftProtectionDevice()
        override val maxQuantity = this@ProductRestResponse.getMaxQuantity()
        override val canManuallyIncreaseQuantity = this@ProductRestResponse.getCanManuallyIncreaseQuantity()
        override val isCacheable = this@ProductRestResponse.isCacheable()
        override val addToCartAction = this@ProductRestResponse.getAddToCartAction()
        override val additionalFields = this@ProductRestResponse.getAdditionalFields()
        override val origin: UIProduct.Origin = origin
        override val description = this@ProductRestResponse.description
        override val badges = this@ProductRestResponse.badges
        override val priceDescription = this@ProductRestResponse.priceDescription
        override val unit = this@ProductRestResponse.unit
        override val pricePerUnit = this@ProductRestResponse.pricePerUnit
        override val supplementalCosts = this@ProductRestResponse.supplementalCosts

        // Falls back to an empty list when there is no sticker information or it yields no
        // selectable stickers.
        override val userSelectableDiscountStickers: List<DiscountSticker>
            get() = discountSticker?.toDiscountInformation()?.userSelectableDiscountStickers ?: emptyList()

        // Null when no discount sticker information came with the product.
        override val appliedDiscountSticker: DiscountSticker?
            get() = discountSticker?.toDiscountInformation()?.appliedDiscountSticker

        // The hash follows productId, so it matches the owning response's hash.
        override fun hashCode() = this@ProductRestResponse.hashCode()
        override fun equals(other: Any?) = this === other || this@ProductRestResponse.equals(other)
    }

    fun getResolutionState(): ResolutionState = when {
        else -> ResolutionState.RESOLVED
    }

    // When the backend sent additional fields, the stored map itself is returned, so edits change
    // this response; otherwise each call builds a new empty map and edits to it are not kept.
    fun getAdditionalFields(): MutableMap<String, Any?> {
        return additionalFieldsNullable ?: HashMap()
    }

    // Setters are private, so type and value are only filled when Gson writes the fields during
    // parsing.
    inner class Identifier {
        @SerializedName("type")
        var type: String? = null
            private set

        @SerializedName("value")
        var value: String? = null
            private set
    }
}
