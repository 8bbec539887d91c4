/*
 * Google Pay configuration read by Gson as a PaymentMethodDetails subtype. The private
 * comma-joined card network and auth method strings, and the environment string, are turned by the
 * helper methods into lists and a WalletConstants environment value.
 */
package com.lorrilix.core.networking.payment.methods

import com.google.android.gms.wallet.WalletConstants
import com.google.gson.annotations.SerializedName

data class GooglePayDetailResponse(
        @SerializedName("allowedCardNetworks")
        private val allowedCardNetworks: String,
        @SerializedName("allowedCardAuthMethods")
        private val allowedCardAuthMethods: String,
        @SerializedName("gateway")
        val gateway: String,
        @SerializedName("gatewayMerchantId")
        val gatewayMerchantId: String,
        @SerializedName("currencyCode")
        val currencyCode: String,
        @SerializedName("countryCode")
        val countryCode: String,
        @SerializedName("merchantDisplayName")
        val merchantDisplayName: String,
        @SerializedName("endpointUrl")
        val googlePayConfirmationEndpointUrl: String,
        @SerializedName("environment")
        val environmentString: String
) : PaymentMethodDetails() {
    /**
     * Splits on bare commas without trimming: "VISA,MASTERCARD" gives [VISA, MASTERCARD], but
     * "VISA, AMEX" keeps a leading space on AMEX, and an empty string gives one empty entry.
     */
    fun enabledCardNetworks() = allowedCardNetworks.split(",")
    fun enabledCardAuthMethods() = allowedCardAuthMethods.split(",")
    /**
     * The match is exact and case-sensitive: only "PRODUCTION" selects production, and any other
     * value, including "production", falls back to the test environment.
     */
    fun environment() = if (environmentString == "PRODUCTION") WalletConstants.ENVIRONMENT_PRODUCTION else WalletConstants.ENVIRONMENT_TEST
}
