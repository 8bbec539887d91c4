/*
 * Callback for an ad click, carrying an optional title and a URL.
 */
package com.lorrilix.core.home.content.ad

interface AdListener {

    fun onAdClick(title: String?, url: String)

}
