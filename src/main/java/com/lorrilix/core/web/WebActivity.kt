/*
 * Shows a web page under a toolbar in an edge-to-edge window. Callers build the launch intent with
 * createIntent, which stores a title and a URL as extras. onCreate reads the same keys, inflates
 * the binding, applies system-bar insets, sets up the toolbar and then loads the URL. A progress
 * bar stays on screen until the WebViewClient reports the page finished, then gives way to the web
 * view. The toolbar's navigation icon goes through onSupportNavigateUp to the back action.
 */
package com.lorrilix.core.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import at.quaratro.common.databinding.ScActivityWebBinding
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.LorrilixImageProvider
import com.lorrilix.util.view.getSystemBars
import com.lorrilix.util.view.topInset
import kotlin.jvm.JvmStatic

class WebActivity : AppCompatActivity() {

    companion object {

        /**
         * Extra keys shared by createIntent and onCreate; renaming only one side leaves the title
         * or URL unread.
         */
        private const val URL_EXTRA = "url_extra"
        private const val TITLE_EXTRA = "title_extra"

        @JvmStatic
        fun createIntent(context: Context, title: String, url: String): Intent {
            return Intent(context, WebActivity::class.java).apply {
                putExtra(TITLE_EXTRA, title)
                putExtra(URL_EXTRA, url)
            }
        }
    }

    private lateinit var binding: ScActivityWebBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Drawing behind the system bars means the layout gets no automatic padding, so the insets
        // listener below must supply the margins.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        binding = ScActivityWebBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Keeps the toolbar below the status bar and the web view above the navigation bar
        fun setupInsets() {
            ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
                binding.awToolbar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    topMargin = insets.topInset(resources)
                }

                binding.awWebview.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    bottomMargin = insets.getSystemBars().bottom
                }

                // Returning CONSUMED stops the insets from being dispatched further down to child
                // views.
                WindowInsetsCompat.CONSUMED
            }
        }
        setupInsets()

        setupToolbar()
        binding.awWebview.settings.javaScriptEnabled = true
        binding.awWebview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Hides the loading indicator and reveals the page once loading ends.
                binding.awLoadingPb.visibility = View.GONE
                binding.awWebview.visibility = View.VISIBLE
            }
        }
        binding.awWebview.settings.domStorageEnabled = true
        binding.awWebview.loadUrl(intent.getStringExtra(URL_EXTRA) ?: "")
    }


    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    private fun setupToolbar() {
        binding.awToolbar.apply {

            val backButtonImageResId = LorrilixImageProvider.getInstance().getImageResId(LorrilixImage.BACK_ARROW_COLORED)
            setNavigationIcon(backButtonImageResId)
            title = intent.getStringExtra(TITLE_EXTRA)
            // Registering the toolbar as the action bar is what routes taps on its navigation icon
            // to onSupportNavigateUp.
            setSupportActionBar(this)
        }
    }
}
