/*
 * Adapts OneShotCallback to a plain one-argument callback: once(argument) passes the argument on
 * the first call only.
 */
package com.lorrilix.util.scanner.statemachine.states

class SingleArgumentOneShotCallback<T>(callback: (T) -> Unit) : OneShotCallback<OneShotCallbacksHolder>(SingleArgumentCallbackHolder(callback)) {

    fun once(argument: T) =
            once {
                (it as SingleArgumentCallbackHolder<T>).callback.invoke(argument)
            }
}
