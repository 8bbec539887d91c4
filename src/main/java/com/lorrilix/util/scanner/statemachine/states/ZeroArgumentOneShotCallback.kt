/*
 * Adapts the generic one-shot callback to a plain function: once gives the base a block that casts
 * the holder back and invokes its callback.
 */
package com.lorrilix.util.scanner.statemachine.states

class ZeroArgumentOneShotCallback(callback: () -> Unit) : OneShotCallback<OneShotCallbacksHolder>(ZeroArgumentCallbackHolder(callback)) {

    fun once() {
        super.once { (it as ZeroArgumentCallbackHolder).callback.invoke() }
    }

}
