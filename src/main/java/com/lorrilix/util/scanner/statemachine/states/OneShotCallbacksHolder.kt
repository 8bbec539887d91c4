/*
 * Marker type that bounds what OneShotCallback is allowed to wrap.
 */
package com.lorrilix.util.scanner.statemachine.states

interface OneShotCallbacksHolder {}
