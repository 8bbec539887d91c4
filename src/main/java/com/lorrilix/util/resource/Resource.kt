/*
 * Pairs a possibly null value with a load status, and with a ResourceError only in the error case;
 * the companion factories set the status so callers don't choose it by hand.
 */
package com.lorrilix.util.resource

import kotlin.jvm.JvmStatic

/**
 * Holds a value together with its [ResourceStatus] and an optional [ResourceError].
 */
data class Resource<T>(val status: ResourceStatus, val value: T?, val error: ResourceError?) {

    /**
     * Each factory passes the data through unchanged, even for loading and error, so an earlier
     * value can stay visible; only error sets a non-null error.
     */
    companion object {
        @JvmStatic
        fun <T> undetermined(data: T?): Resource<T> {
            return Resource(ResourceStatus.UNDETERMINED, data, null)
        }

        @JvmStatic
        fun <T> success(data: T?): Resource<T> {
            return Resource(ResourceStatus.SUCCESS, data, null)
        }

        @JvmStatic
        fun <T> error(error: ResourceError, data: T?): Resource<T> {
            return Resource(ResourceStatus.ERROR, data, error)
        }

        @JvmStatic
        fun <T> loading(data: T?): Resource<T> {
            return Resource(ResourceStatus.LOADING, data, null)
        }
    }
}
