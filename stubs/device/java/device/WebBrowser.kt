// Device stand-in (not a test): the browser inside the app's WebViews, which load no page under
// Robolectric. It loads the page the app gave a WebView over HTTP (jsoup parses it), taps a form's
// button or a link on it as a user does, and tells the app's WebViewClient what a WebView tells it:
// shouldOverrideUrlLoading for each URL the page or a redirect sends it to (the app may take the
// URL there and the load stops), onPageStarted and onPageFinished for each page shown.
package device

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import org.jsoup.Connection
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element
import org.jsoup.nodes.FormElement
import org.robolectric.Shadows.shadowOf
import java.util.WeakHashMap

object WebBrowser {
    private class Page(val given: String, var document: Document? = null)

    private val pages = WeakHashMap<WebView, Page>()
    private val cookies = HashMap<String, String>()

    /** The page the app last gave the WebView (loadUrl), loaded if it is not yet; null once the app took a URL. */
    fun load(view: WebView): Document? {
        val given = shadowOf(view).lastLoadedUrl ?: error("the app gave its WebView no page")
        pages[view]?.takeIf { it.given == given }?.let { return it.document }
        pages[view] = Page(given)
        return navigate(view, given, Connection.Method.GET, emptyList(), shadowOf(view).lastAdditionalHttpHeaders.orEmpty(), ask = false)
    }

    /** Types into the field with that name (or #id) on the page. */
    fun type(view: WebView, field: String, text: String) {
        val document = load(view) ?: error("no page in the WebView")
        (document.selectFirst(if (field.startsWith("#")) field else "[name=$field]") ?: error("no field $field on the page")).`val`(text)
    }

    /** Taps the button (submitting its form with its fields) or link with that #id or words. */
    fun tap(view: WebView, target: String): Document? {
        val document = load(view) ?: error("no page in the WebView")
        val candidates = document.select("button, input[type=submit], a[href]")
        val element = if (target.startsWith("#")) document.getElementById(target.substring(1))
        else candidates.firstOrNull { words(it).equals(target, ignoreCase = true) }
            ?: candidates.firstOrNull { words(it).contains(target, ignoreCase = true) }
        element ?: error("nothing to tap on the page: $target")
        if (element.tagName() == "a") return navigate(view, element.absUrl("href"), Connection.Method.GET, emptyList(), emptyMap(), ask = true)
        val form = element.parents().filterIsInstance<FormElement>().firstOrNull() ?: error("$target is in no form")
        // A browser sends the fields and, of the buttons, only the one tapped.
        val buttons = form.select("button[name], input[type=submit][name]").map { it.attr("name") }.toSet()
        val data = form.formData().filter { it.key() !in buttons }.map { it.key() to it.value() } +
            listOfNotNull(element.attr("name").takeIf { it.isNotEmpty() }?.let { it to element.`val`() })
        val action = form.absUrl("action").ifEmpty { document.location() }
        val post = form.attr("method").equals("post", ignoreCase = true)
        return navigate(view, action, if (post) Connection.Method.POST else Connection.Method.GET, data, emptyMap(), ask = !post)
    }

    /** Goes to the URL as the WebView does, following redirects; asks the app's WebViewClient first
     *  where a WebView does (a navigation the page starts with GET, and every redirect). */
    private fun navigate(view: WebView, start: String, firstMethod: Connection.Method, data: List<Pair<String, String>>,
                         headers: Map<String, String>, ask: Boolean): Document? {
        val client = shadowOf(view).webViewClient ?: WebViewClient()
        var url = start
        var method = firstMethod
        var redirect = false
        while (true) {
            if ((ask || redirect) && client.shouldOverrideUrlLoading(view, request(url, redirect))) {
                println("web: the app's WebViewClient took $url")
                pages[view]?.document = null
                return null
            }
            val connection = Jsoup.connect(url).method(method).headers(headers).cookies(cookies)
                .followRedirects(false).ignoreHttpErrors(true).ignoreContentType(true)
            if (method == Connection.Method.POST || !redirect) data.forEach { (key, value) -> connection.data(key, value) }
            val response = connection.execute()
            cookies.putAll(response.cookies())
            val location = response.header("Location")
            if (response.statusCode() in 300..399 && location != null) {
                url = java.net.URI(url).resolve(location).toString()
                method = Connection.Method.GET
                redirect = true
                continue
            }
            client.onPageStarted(view, url, null)
            shadowOf(view).pushEntryToHistory(url)
            val document = response.parse()
            pages[view]?.document = document
            client.onPageFinished(view, url)
            show(url, document)
            return document
        }
    }

    private fun request(url: String, redirect: Boolean) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = redirect
        override fun hasGesture() = !redirect
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    private fun words(element: Element): String = if (element.tagName() == "input") element.`val`() else element.text()

    /** What the user sees of the page: its title, its words and its forms' fields and buttons. */
    private fun show(url: String, document: Document) {
        println("web page: $url \"${document.title()}\"")
        document.body()?.text()?.takeIf { it.isNotBlank() }?.let { println("  text: ${it.take(300)}") }
        for (form in document.select("form").filterIsInstance<FormElement>()) {
            val fields = form.select("input:not([type=hidden]):not([type=submit]), select, textarea").map { "${it.attr("name")}=\"${it.`val`()}\"" }
            val buttons = form.select("button, input[type=submit]").map { "[${words(it)}${it.id().takeIf { id -> id.isNotEmpty() }?.let { id -> " #$id" } ?: ""}]" }
            println("  form: ${(fields + buttons).joinToString(" ")}")
        }
    }
}
