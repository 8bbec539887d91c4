/*
 * Holds a one-argument callback so it can sit inside a OneShotCallback.
 */
package com.lorrilix.util.scanner.statemachine.states

internal class SingleArgumentCallbackHolder<T>(val callback: (T) -> Unit) : OneShotCallbacksHolder
