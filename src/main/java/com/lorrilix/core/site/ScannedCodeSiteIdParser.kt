package com.lorrilix.core.site

import com.lorrilix.util.scanner.ScannedCode

import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * @suppress This class is not intended for external access. It is only used internally in the core module.
 */
internal object ScannedCodeSiteIdParser : (ScannedCode) -> String? {

    /**
     * A URL yields its siteId query parameter, or null if it has none. For example, a URL ending
     * in ?siteId=42 gives 42.
     */
    override fun invoke(code: ScannedCode): String? {
        return try {
            // toHttpUrl throws IllegalArgumentException for anything that isn't an http or https
            // URL.
            code.value.toHttpUrl().queryParameter("siteId")
        } catch (e: IllegalArgumentException) {
            // not a url, so we just use the code.value as site id
            code.value
        }
    }
}
