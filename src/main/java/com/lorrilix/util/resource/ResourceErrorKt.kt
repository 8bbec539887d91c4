/*
 * Null-safe code check where a missing error never matches any key.
 */
@file:JvmName("ResourceErrorKt")

package com.lorrilix.util.resource

import com.lorrilix.util.network.LorrilixErrorKey

fun ResourceError?.containsKnownError(knownError: LorrilixErrorKey): Boolean {
    return this?.contains(knownError) ?: false
}
