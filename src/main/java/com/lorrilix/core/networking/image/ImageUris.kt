/*
 * Icon, thumbnail and detail Uris for one image, as built by toImageUris.
 */
package com.lorrilix.core.networking.image

import android.net.Uri

data class ImageUris(val icon: Uri, val thumbnail: Uri, val detail: Uri)
