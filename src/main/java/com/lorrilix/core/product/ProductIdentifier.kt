package com.lorrilix.core.product

import java.net.URLEncoder

/**
 * A [ProductIdentifier] can be either an EAN or a uniquely identifiable product.
 */
interface ProductIdentifier {

    val value: String
    /**
     * URLEncoder applies form encoding, so a space becomes "+", not "%20"; e.g. "a b" gives "a+b".
     */
    val urlEncodedValue: String
        get() = URLEncoder.encode(value, "UTF-8")

    /**
     * Corresponds to an EAN.
     */
    data class Ean(override val value: String) : ProductIdentifier

    /**
     * Corresponds to a uniquely identifiable product.
     */
    sealed interface Unique : ProductIdentifier {
        data class Id(override val value: String) : Unique

        data class ProductNumber(override val value: String) : Unique
    }
}
