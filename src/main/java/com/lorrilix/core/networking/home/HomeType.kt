/*
 * Slot kinds; a constant name must equal the JSON type string exactly, and unknown covers every
 * other name.
 */
package com.lorrilix.core.networking.home

enum class HomeType {
    adCarousel, heroProduct, productCarousel, unknown
}
