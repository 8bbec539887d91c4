package com.lorrilix.core.networking.home.param

/**
 * Every home slot's parameters carry the id of the slot's content.
 */
interface Param {
    val id: String
}
