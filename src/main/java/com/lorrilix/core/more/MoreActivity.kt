/*
 * Shows the view model's menu items in a list and handles a tapped row by its MoreItemType: it
 * starts an activity, opens a link, or shows a contact chooser, and then tells the view model. The
 * base class has no contact options, so subclasses supply contactOptions and can build them with
 * getEmailIntent and getCallIntent.
 */
package com.lorrilix.core.more

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import at.quaratro.common.R
import at.quaratro.common.databinding.ScActivityMoreBinding
import com.lorrilix.core.IntentProvider
import com.lorrilix.core.tracking.Track
import com.lorrilix.core.tracking.TrackingEvent
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.LorrilixImageProvider
import com.lorrilix.util.logging.LorrilixLogger
import com.lorrilix.util.util.BrowseUriUtils

open class MoreActivity : AppCompatActivity(), MoreAdapter.MoreListener {

    protected open val viewModel: MoreViewModel by viewModels()
    /**
     * Keys are the labels shown in the contact dialog, and values are the intents they start. When
     * this is null, Contact rows open nothing.
     */
    protected open val contactOptions: Map<String, Intent>? = null
    protected val adapter by lazy { MoreAdapter(this) }

    protected lateinit var binding: ScActivityMoreBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ScActivityMoreBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()
        binding.amContentRv.layoutManager = LinearLayoutManager(this)
        binding.amContentRv.adapter = adapter
        // The list is read only once, here. The adapter's setter redraws all rows, so no other
        // refresh is needed.
        adapter.moreItems = viewModel.moreItems
    }

    override fun onResume() {
        super.onResume()
        // This is sent on every resume, so coming back from an opened item counts as another
        // screen view.
        Track.screenView(TrackingEvent.ScreenView.MoreInformation)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    private fun setupToolbar() {
        val icon = LorrilixImageProvider.getInstance().getImageResId(LorrilixImage.BACK_ARROW_COLORED)
        binding.amToolbar.setNavigationIcon(icon)
        setSupportActionBar(binding.amToolbar)
    }

    override fun onSelected(item: MoreItem) {
        when(val type = item.type) {
            is MoreItemType.Intent -> startActivity(Intent(this, type.clazz))
            is MoreItemType.Link -> openLink(item.title, type.url)
            MoreItemType.Contact -> showContactAlert(item.title)
        }
        // This runs after every action, even when a Contact tap shows nothing.
        viewModel.onSelected(item)
    }

    private fun openLink(title: String, url: String) {
        if (url.lowercase().contains("pdf")) {
            BrowseUriUtils.openUrlInWebBrowser(this, url)
        } else {
            startActivity(IntentProvider.webIntentFactory.createIntent(this, title, url))
        }
    }

    private fun showContactAlert(title: String) {
        val options = contactOptions ?: return
        AlertDialog.Builder(this)
                .setTitle(title)
                .setItems(options.keys.toTypedArray()) { _, position ->
                    try {
                        // The position indexes the keys in the same iteration order as the labels,
                        // so each label starts its own intent.
                        startActivity(options[options.keys.toList()[position]])
                    } catch (e: ActivityNotFoundException) {
                        // If no app can handle the intent, the error is only logged.
                        LorrilixLogger.e(throwable = e)
                    }
                }
                .setNegativeButton(R.string.sc_button_cancel) { _, _ -> }
                .create()
                .show()
    }

    /**
     * The address-less mailto: data keeps the chooser to email apps. The address is passed in
     * EXTRA_EMAIL as a one-element array.
     */
    protected fun getEmailIntent(email: String): Intent {
        return Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        }
    }

    protected fun getCallIntent(phoneNumber: String): Intent {
        return Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null))
    }
}
