/*
 * Maps the first path segment of a deep link to a registered Intent. It returns that Intent with
 * its data rebuilt from the remaining segments and the original query. Registrations live in one
 * static map, so setIntent must run before lookups, and a repeated path replaces the earlier
 * Intent.
 */
package com.lorrilix.core.support.links

import android.content.Intent
import android.net.Uri
import at.quaratro.common.R
import com.lorrilix.util.util.ContextProvider

class DeepLinkResolver {

    companion object {

        private val intentMap = HashMap<String, Intent>()

        @JvmStatic
        fun setIntent(path: String, intent: Intent) {
            intentMap[path] = intent
        }

        @JvmStatic
        fun getDeepLink(deepLinkUrl: String?): Intent? {
            return try {
                // Any exception thrown while parsing or resolving, such as for a null string,
                // becomes a null result.
                getDeepLink(Uri.parse(deepLinkUrl))
            } catch (e: Exception) {
                null
            }
        }

        @JvmStatic
        fun getDeepLink(deepLinkUri: Uri?): Intent? {
            if (deepLinkUri == null) return null
            if (deepLinkUri.scheme != ContextProvider.getContext().getString(R.string.sc_deep_link_scheme))
                return null

            val pathSegments = deepLinkUri.pathSegments ?: return null

            if (pathSegments.isEmpty() || !intentMap.containsKey(pathSegments[0])) return null
            val intent = intentMap[pathSegments[0]]

            val uriBuilder = Uri.Builder()
            uriBuilder.scheme(deepLinkUri.scheme)
            // Segment 0 only selects the Intent. For segments [offer, 42] the data keeps just 42
            // plus the query, and the authority is not copied.
            pathSegments.forEachIndexed { index, segment ->
                if (index != 0) {
                    uriBuilder.appendPath(segment)
                }
            }

            uriBuilder.query(deepLinkUri.query)
            // The stored Intent instance itself is mutated and returned, so every caller shares it
            // and sees the latest link's data.
            intent?.data = uriBuilder.build()

            return intent
        }
    }
}
