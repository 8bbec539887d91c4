/*
 * Turns error keys or parsed server error entries into a code plus optional fallback text, and
 * resolves them into user-facing messages. A message is looked up by code first, then the stored
 * fallback, then the caller's fallback, then a generic string resource, so the context must be
 * available when no earlier source gives text.
 */
package com.lorrilix.util.resource

import at.quaratro.common.util.R

import com.lorrilix.util.network.ErrorDescriptionProvider
import com.lorrilix.util.network.LorrilixErrorKey
import com.lorrilix.util.network.response.BaseErrorResponse
import com.lorrilix.util.util.ContextProvider

import kotlin.jvm.JvmStatic

class ResourceError(val code: String, val fallbackMessage: String? = null) {
    companion object {
        @JvmStatic
        fun getError(key: LorrilixErrorKey): ResourceError {
            return getError(key, null)
        }

        /**
         * A null entry maps to the unknown internal error code; otherwise the entry's error code
         * and fallback text are copied as they are.
         */
        @JvmStatic
        fun getError(error: BaseErrorResponse? = null): ResourceError {
            val errorCode = error?.error
                ?: LorrilixErrorKey.InternalError.Unknown().errorCode

            return ResourceError(errorCode, error?.fallbackMessage)
        }

        @JvmStatic
        fun getError(key: LorrilixErrorKey, fallbackMessage: String? = null): ResourceError {
            return ResourceError(key.errorCode, fallbackMessage)
        }

        @JvmStatic
        fun withMessage(message: String): ResourceError {
            return getError(
                LorrilixErrorKey.InternalError.Unknown(message),
                message
            )
        }

    }

    /**
     * Here the caller's fallback is a string resource id, tried after the code's description and
     * the stored fallback text.
     */
    fun getMessage(fallbackMessageForUnknownError: Int?): String {
        return ErrorDescriptionProvider.getDescription(code)
            ?: fallbackMessage
            ?: ContextProvider
                .getContext()
                .getString(
                    fallbackMessageForUnknownError ?: R.string.sc_error_unknown_message
                )
    }

    @JvmOverloads
    fun getMessage(fallbackMessageForUnknownError: String? = null): String {
        return ErrorDescriptionProvider.getDescription(code)
            ?: fallbackMessage
            ?: fallbackMessageForUnknownError
            ?: ContextProvider.getContext().getString(R.string.sc_error_unknown_message)
    }

    /**
     * Compares the code only; the fallback message is ignored.
     */
    fun contains(knownError: LorrilixErrorKey): Boolean {
        return code == knownError.errorCode
    }

    override fun toString(): String {
        return "ResourceError(code='$code', fallbackMessage=$fallbackMessage)"
    }


}
