/*
 * Shares cookies between the HTTP client and Android's CookieManager. Cookies from responses are
 * written to the manager under the request URL, and cookies for a request are read back and
 * parsed.
 */
package com.lorrilix.core.networking

import android.webkit.CookieManager

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * Class which make shared cookie jar between Web and Http client
 */
class LocalCookieJar(private val cookieManager: CookieManager) : CookieJar {

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        cookies.forEach {
            cookieManager.setCookie(url.toString(), it.toString())
        }
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        // If the manager has no cookies for this URL, the request is sent without any.
        val cookiesStringArray = cookieManager.getCookie(url.toString()) ?: return emptyList()

        // The manager returns a single "a=1; b=2" string, so it is split on "; ", and pieces that
        // Cookie.parse rejects are dropped.
        return cookiesStringArray.split("; ").mapNotNull { cookie ->
            Cookie.parse(url, cookie)
        }
    }
}
