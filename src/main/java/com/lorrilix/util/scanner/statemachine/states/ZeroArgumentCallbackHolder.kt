/*
 * Wraps a no-argument callback so the generic one-shot base can store it.
 */
package com.lorrilix.util.scanner.statemachine.states

internal class ZeroArgumentCallbackHolder(val callback: () -> Unit) : OneShotCallbacksHolder
