/*
 * Models a product search hit that Gson fills from JSON and that also serves as a UIProduct for
 * display. Most UIProduct members are plain fields bound to JSON keys. The main image, theft
 * protection device, add-to-cart action and additional fields are computed on each read from raw
 * nullable fields. Fixed values mark every instance as resolved and as coming from search.
 */
package com.lorrilix.core.networking.search.response.results

import com.google.gson.annotations.SerializedName
import com.lorrilix.core.networking.base.response.PositionResponse
import com.lorrilix.core.networking.cart.SupplementalCost
import com.lorrilix.core.networking.image.ImageResponse
import com.lorrilix.core.networking.image.ImageUris
import com.lorrilix.core.networking.image.toImageUris
import com.lorrilix.core.networking.product.AddToCartAction
import com.lorrilix.core.networking.product.AddToCartActionInfo
import com.lorrilix.core.networking.search.SearchType
import com.lorrilix.core.ui_datamodel.DiscountSticker
import com.lorrilix.core.ui_datamodel.ResolutionState
import com.lorrilix.core.ui_datamodel.TheftProtectionDevice
import com.lorrilix.core.ui_datamodel.UIProduct

/**
 * Each parameter binds to the JSON key in its SerializedName annotation, so the property name can
 * differ from the key, as unit does with unityDescription.
 */
class ProductSearchResult(
        type: SearchType,
        id: String,
        title: String,
        positions: List<PositionResponse>?,
        @SerializedName("imageHash")
        override val imageHash: String,
        @SerializedName("mainImage")
        private val mainImageResponse: ImageResponse?,
        @SerializedName("productNumber")
        override val productNumber: String,
        @SerializedName("description")
        override val description: String,
        @SerializedName("productName")
        override val productName: String,
        @SerializedName("price")
        override val price: Double,
        @SerializedName("basePrice")
        override val basePrice: Double,
        @SerializedName("offer")
        override val offer: Boolean,
        @SerializedName("pricePerUnit")
        override val pricePerUnit: String,
        @SerializedName("unityDescription")
        override val unit: String,
        @SerializedName("badges")
        override val badges: Array<String>,
        @SerializedName("priceDescription")
        override val priceDescription: String,
        @SerializedName("productId")
        override val productId: String,
        @SerializedName("ageRestricted")
        override val ageRestricted: Boolean,
        @SerializedName("theftProtectionDevice")
        private val theftProtectionDeviceString: String?,
        @SerializedName("cacheable")
        override val isCacheable: Boolean,
        @SerializedName("maxQuantity")
        override val maxQuantity: Int,
        @SerializedName("canManuallyIncreaseQuantity")
        override val canManuallyIncreaseQuantity: Boolean,
        @SerializedName("addToCartActionInfo")
        private val addToCartActionInfo: AddToCartActionInfo?,
        @SerializedName("additionalFields")
        private val additionalFieldsNullable: MutableMap<String, Any?>?,
) : SearchResult(type, id, title, positions), UIProduct {

    // Calls toImageUris again on every read and yields null when the JSON had no mainImage.
    override val mainImage: ImageUris?
        get() = mainImageResponse?.toImageUris()

    // The raw string may be null. Mapping it, including the null case, is left to
    // fromBackendIdentifier, which runs on every read.
    override val theftProtectionDevice: TheftProtectionDevice
        get() = TheftProtectionDevice.fromBackendIdentifier(theftProtectionDeviceString)

    // Built from the raw info on every read. AddToCartAction.from receives null when the JSON had
    // no addToCartActionInfo.
    override val addToCartAction: AddToCartAction?
        get() = AddToCartAction.from(addToCartActionInfo)

    // Always RESOLVED for this type, whatever fields were received.
    override val resolutionState: ResolutionState
        get() = ResolutionState.RESOLVED

    // Without additionalFields in the JSON, each read returns a new empty HashMap, so entries put
    // into it are lost on the next read.
    override val additionalFields: MutableMap<String, Any?>
        get() = additionalFieldsNullable ?: HashMap()
            
    // Not a constructor parameter and has no public setter, so it starts as null.
    override var supplementalCosts: List<SupplementalCost>? = null
        private set

    // Starts as null. Only this class can assign it, through the private setter.
    override var appliedDiscountSticker: DiscountSticker? = null
        private set

    // Fixed origin that tags every instance as a search result for UIProduct consumers.
    override val origin: UIProduct.Origin
        get() = UIProduct.Origin.Search
}
