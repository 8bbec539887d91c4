/*
 * Wraps a holder so that at most one operation ever runs against it, even when calls race.
 */
package com.lorrilix.util.scanner.statemachine.states

open class OneShotCallback<T : OneShotCallbacksHolder>(operator: T) {
    @Volatile
    private var operator: T? = operator

    @Synchronized
    fun once(operation: (T) -> Unit) {
        val operator = operator
        if (operator != null) {
            operation.invoke(operator)
        }

        this.operator = null
    }
}
