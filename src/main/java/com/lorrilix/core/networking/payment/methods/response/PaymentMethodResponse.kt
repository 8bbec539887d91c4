/*
 * Holds one payment method parsed from JSON: Gson fills the annotated fields by key, and code sets
 * the @Transient fields after parsing.
 */
package com.lorrilix.core.networking.payment.methods.response

import com.google.gson.annotations.SerializedName
import com.lorrilix.core.networking.payment.PaymentMethodValidity
import com.lorrilix.core.networking.payment.PaymentType
import com.lorrilix.core.networking.payment.methods.CardDisplayInfo
import com.lorrilix.core.networking.payment.methods.PaymentMethodDetails
import com.lorrilix.core.networking.payment.response.PaymentActionResponse
import java.io.Serializable

/**
 * The no-argument constructor lets Gson run the initializers, so a key missing from the JSON keeps
 * its default, such as an empty id or primary false.
 */
class PaymentMethodResponse: Serializable {

    @SerializedName("id")
    var id: String = ""

    @SerializedName("typeName")
    var typeName: String = ""

    @SerializedName("primary")
    var primary: Boolean = false

    @SerializedName("recurring")
    var recurring: Boolean = false

    @SerializedName("addable")
    var addable: Boolean = false

    @SerializedName("imageHash")
    var imageHash: String? = null

    @SerializedName("title")
    var title: String = ""

    @SerializedName("subtitle")
    var subtitle: String? = null

    @SerializedName("cardDisplayInfo")
    var cardDisplayInfo: CardDisplayInfo? = null

    /**
     * These four fields are transient, so Gson and Java serialization both skip them; validity
     * starts as VALID and type as UNKNOWN until code sets them.
     */
    @Transient
    var details: PaymentMethodDetails?= null

    @Transient
    internal var paymentActionResponse: PaymentActionResponse? = null

    @Transient
    var paymentMethodValidity: PaymentMethodValidity = PaymentMethodValidity.VALID

    @Transient
    var paymentType: PaymentType = PaymentType.UNKNOWN
}
