package com.lorrilix.util.util

/**
 * Holds exactly one value, either of the left or of the right type.
 */
sealed class Either<out L, out R> {
    data class Left<out L>(val value: L) : Either<L, Nothing>()
    data class Right<out R>(val value: R) : Either<Nothing, R>()

    /**
     * Runs action only when this is a [Left].
     */
    fun ifLeft(action: (L) -> Unit) {
        if (this is Left) action(value)
    }

    /**
     * Runs action only when this is a [Right].
     */
    fun ifRight(action: (R) -> Unit) {
        if (this is Right) action(value)
    }

    companion object {
        fun <L> left(value: L): Either<L, Nothing> = Left(value)
        fun <R> right(value: R): Either<Nothing, R> = Right(value)
    }
}
