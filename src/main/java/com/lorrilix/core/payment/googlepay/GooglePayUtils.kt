package com.lorrilix.core.payment.googlepay

import android.app.Activity

import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.lorrilix.core.networking.payment.methods.GooglePayDetailResponse

import java.math.BigDecimal
import java.math.RoundingMode

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object GooglePayUtils
{

    // Result of the last availability check; stays UNKNOWN until isReadyToPay completes
    var googlePayAvailabilityStatus = GooglePayAvailability.UNKNOWN
        // Written only by checkGooglePayAvailability's completion listener.
        private set

    enum class GooglePayAvailability {
        UNKNOWN,
        AVAILABLE,
        UNAVAILABLE
    }

    /**
     * An object representing a basic object in Google Payment API request objects.
     *
     * @return Google Payment base request object
     * @throws JSONException
     */
    @Throws(JSONException::class)
    private fun baseRequest(): JSONObject {
        return JSONObject()
                .put("apiVersion", 2)
                .put("apiVersionMinor", 0)
    }

    /**
     * Gateway Integration: Identify your gateway and your app's gateway merchant identifier.
     * The Google Pay API response will return an encrypted payment method capable of being charged
     * by a supported gateway after payer authorization.
     *
     * @return Tokenization specification for Gateway Integration
     * @throws JSONException
     */
    @Throws(JSONException::class)
    private fun gatewayTokenizationSpecification(googlePayParams: GooglePayDetailResponse): JSONObject {
        return JSONObject()
                .put("type", "PAYMENT_GATEWAY")
                .put("parameters", JSONObject(mapOf("gateway" to googlePayParams.gateway,
                                                    "gatewayMerchantId" to googlePayParams.gatewayMerchantId)))
    }

    /**
     * Describe your app's support for the CARD payment method.
     *
     * The provided properties are applicable to both an IsReadyToPayRequest and a PaymentDataRequest.
     *
     * @return A CARD PaymentMethod object describing accepted cards.
     * @throws JSONException
     */
    @Throws(JSONException::class)
    private fun baseCardPaymentMethod(googlePayParams: GooglePayDetailResponse): JSONObject {
        val parameters = JSONObject()
            .put("allowedAuthMethods", JSONArray(googlePayParams.enabledCardAuthMethods()))
            .put("allowedCardNetworks", JSONArray(googlePayParams.enabledCardNetworks()))

        return JSONObject()
                .put("type", "CARD")
                .put("parameters", parameters)
    }

    // Base card payment method extended by the gateway tokenization specification
    internal fun cardPaymentMethod(googlePayParams: GooglePayDetailResponse): JSONObject {
        // baseCardPaymentMethod builds a new object on every call, so adding the tokenization here
        // changes no shared instance.
        val  cardPaymentMethod = baseCardPaymentMethod(googlePayParams)
                cardPaymentMethod.put("tokenizationSpecification", gatewayTokenizationSpecification(googlePayParams))
        return cardPaymentMethod
    }

    /**
     * Builds the JSON for a Google Pay API IsReadyToPayRequest.
     *
     * @param googlePayParams are the Google Pay parameters used for the allowed card payment method.
     * @return the request object, or null if it could not be built.
     */
    fun isReadyToPayRequest(googlePayParams: GooglePayDetailResponse): JSONObject? {
        // Uses the card method without tokenization, so the gateway fields do not affect the ready
        // check.
        return try {
             baseRequest()
                .put("allowedPaymentMethods", JSONArray().put(baseCardPaymentMethod(googlePayParams)))
        } catch (e: JSONException) {
            // A JSONException yields null rather than propagating.
            null
        }
    }

    @Throws(JSONException::class)
    private fun getMerchantInfo(googlePayParams: GooglePayDetailResponse): JSONObject {
        return JSONObject().put("merchantName", googlePayParams.merchantDisplayName)
    }

    // Create paymentsClient
    fun createPaymentsClient(googlePayParams: GooglePayDetailResponse, activity: Activity): PaymentsClient {
        val walletOptions = Wallet.WalletOptions.Builder().setEnvironment(googlePayParams.environment()).build()
        return Wallet.getPaymentsClient(activity, walletOptions)
    }

    /**
     * Provide Google Pay API with a payment amount, currency, and amount status.
     *
     * @return information about the requested payment.
     * @throws JSONException
     */
    @Throws(JSONException::class)
    private fun getTransactionInfo(googlePayParams: GooglePayDetailResponse, price: String): JSONObject {
        // The price string is passed through unchanged, so it must already have two decimals, as
        // centsToString produces.
        return JSONObject().put("totalPrice", price)
                .put("totalPriceStatus", "FINAL")
                .put("countryCode", googlePayParams.countryCode)
                .put("currencyCode", googlePayParams.currencyCode)
    }

    /**
     * An object describing information requested in a Google Pay payment sheet
     *
     * @return Payment data expected by your app.
     */
    fun getPaymentDataRequest(
            googlePayParams: GooglePayDetailResponse,
            priceCents: Long
    ): JSONObject? {

        // Unlike the ready check, this request uses the card method with the tokenization
        // specification, so gateway and merchant fields must be set here.
        return try {
            baseRequest()
                .put("allowedPaymentMethods", JSONArray().put(cardPaymentMethod(googlePayParams)))
                .put("transactionInfo", getTransactionInfo(googlePayParams, priceCents.centsToString()))
                .put("merchantInfo", getMerchantInfo(googlePayParams))
                .put("shippingAddressRequired", false)
        } catch (e: JSONException) {
            // Callers must handle null when any part of the JSON cannot be built.
            null
        }
    }

    /*
     * Checks the availability status of Google Pay on an Android device.
     *
     * @param activity is the activity used to create the payments client.
     */
    fun checkGooglePayAvailability(activity: Activity) {
        // Sample parameters, only used for the availability check
        val googlePayParams = googlePayDetailSampleResponse
        val isReadyToPayJson = isReadyToPayRequest(googlePayParams)

        // A null request JSON is turned into a string here without a null check.
        val request = IsReadyToPayRequest.fromJson(isReadyToPayJson.toString())

        val task = createPaymentsClient(googlePayParams, activity).isReadyToPay(request)
        // The status is updated only asynchronously. Until this listener runs it keeps its
        // previous value, which is UNKNOWN on the first check.
        task.addOnCompleteListener { completedTask ->
            googlePayAvailabilityStatus = if (completedTask.isSuccessful) {
                GooglePayAvailability.AVAILABLE
            } else {
                GooglePayAvailability.UNAVAILABLE
            }
        }
    }

    // Divisor used by centsToString to turn a cent count into currency units.
    val CENTS: BigDecimal = BigDecimal(100)

    // Only the card networks, auth methods, currency and country carry values. The ready check
    // reads networks and auth methods but no gateway or merchant fields.
    private val googlePayDetailSampleResponse = GooglePayDetailResponse(
            listOf("AMEX", "DISCOVER", "INTERAC", "JCB", "MASTERCARD", "MIR", "VISA").joinToString(","),
            listOf("CRYPTOGRAM_3DS", "PAN_ONLY").joinToString(","),
            "", "", "EUR", "DE", "", "", ""
    )

}

/**
 * Dividing by 100 always gives an exact result, so divide() never throws. setScale(2) then only
 * pads the decimals and never rounds: 1999 -> "19.99", 5 -> "0.05", 100 -> "1.00", -150 ->
 * "-1.50".
 */
fun Long.centsToString(): String {
    return BigDecimal(this)
        .divide(GooglePayUtils.CENTS)
        .setScale(2, RoundingMode.HALF_EVEN)
        .toString()
}
