/*
 * Holds either a success value or an error. Callers branch on it with fold, and chain further
 * steps with map.
 */
package com.lorrilix.util.util

sealed interface Outcome<out Data, out Error> {
    data class Success<out Data, out Error>(val data: Data) : Outcome<Data, Error>
    data class Failure<out Data, out Error>(val error: Error) : Outcome<Data, Error>

    fun <R> fold(onSuccess: (Data) -> R, onFailure: (Error) -> R): R {
        return when (val outcome = this) {
            is Success -> onSuccess(outcome.data)
            is Failure -> onFailure(outcome.error)
        }
    }

    /**
     * transform returns a whole Outcome, so a Success can turn into a Failure. A Failure keeps its
     * error and is re-wrapped with the new data type.
     */
    fun <NewData> map(transform: (Data) -> Outcome<NewData, @UnsafeVariance Error>): Outcome<NewData, Error> {
        return when (val outcome = this) {
            is Success -> transform(outcome.data)
            is Failure -> Failure(outcome.error)
        }
    }
}
