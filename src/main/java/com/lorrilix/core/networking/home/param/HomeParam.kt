/*
 * Sealed base of the slot parameter classes; each subclass overrides the id it gets from Param.
 */
package com.lorrilix.core.networking.home.param

sealed class HomeParam : Param
