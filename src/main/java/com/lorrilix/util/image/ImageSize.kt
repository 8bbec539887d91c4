/*
 * Size options whose enum names buildCMSUri inserts into CMS image URLs.
 */
package com.lorrilix.util.image

enum class ImageSize {
    MAP_ICON,
    THUMBNAIL,
    DETAIL_IMAGE
}
