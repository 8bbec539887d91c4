/*
 * Shows the receipt PDF for one transaction and lets the user share or save it. onCreate sets up
 * the layout, edge-to-edge insets and a toolbar titled with the receipt date, then collects the
 * view model's state flow through ReceiptStateCollector. That collector calls createView for each
 * state and refreshes the menu. The share action is shown and works only while the state is Ready;
 * it opens a chooser with a send intent and a create-document intent, and a chosen document Uri
 * goes back to the Ready state to be written.
 */
package com.lorrilix.core.receipts.pdf

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.core.content.FileProvider
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope

import at.quaratro.common.R
import at.quaratro.common.databinding.ScActivityReceiptDetailsBinding

import com.lorrilix.core.LorrilixBaseActivity
import com.lorrilix.core.receipts.pdf.ReceiptPdfViewModel.State
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.LorrilixImageProvider
import com.lorrilix.util.image.getLorrilixImage
import com.lorrilix.util.view.EmptyContentView
import com.lorrilix.util.view.LoadingContentView
import com.lorrilix.util.view.systemBars
import com.lorrilix.util.view.topInset

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ReceiptPdfActivity: LorrilixBaseActivity() {
    companion object {
        const val TRANSACTION_ID_EXTRA = "transaction_id_extra"
        const val RECEIPT_DATE_EXTRA = "receipt_date_extra"


        /**
         * The Date goes in as a Serializable extra, so any reader must fetch it as Serializable
         * under RECEIPT_DATE_EXTRA.
         */
        fun createIntent(context: Context, transactionId: String, date: Date) = Intent(context, ReceiptPdfActivity::class.java)
            .putExtra(TRANSACTION_ID_EXTRA, transactionId)
            .putExtra(RECEIPT_DATE_EXTRA, date)
    }

    private val viewModel by viewModels<ReceiptPdfViewModel>()
    internal lateinit var binding: ScActivityReceiptDetailsBinding
    /**
     * Registered in a property initializer so registration happens before the activity starts, as
     * the Activity Result API requires. The contract takes the PDF file and yields the Uri of the
     * document the user created, or null.
     */
    private val shareOrSavePdfLauncher = registerForActivityResult(object: ActivityResultContract<File, Uri?>() {
        override fun createIntent(context: Context, input: File): Intent {
            val contentIntent = Intent(Intent.ACTION_SEND).apply {
                putExtra(
                    Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(
                        this@ReceiptPdfActivity,
                        "${this@ReceiptPdfActivity.packageName}.fileprovider",
                        input
                    )
                )
                type = "application/pdf"
                // Assigning flags replaces any others; the read grant lets the receiving app open
                // the content Uri.
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            }

            val saveAsIntent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "application/pdf"
                putExtra(Intent.EXTRA_TITLE, input.name)
            }

            // The chooser lists the share targets, with the create-document intent added as an
            // extra entry through EXTRA_INITIAL_INTENTS.
            return Intent.createChooser(contentIntent, "Share or save file").apply {
                putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(saveAsIntent))
            }
        }

        // The result code is ignored, so only the returned data matters. Share targets and
        // cancellation usually return no data, and the callback below then returns early. A Uri is
        // forwarded only if the state is still Ready when the result arrives.
        override fun parseResult(resultCode: Int, intent: Intent?): Uri? = intent?.data
    }) { uri ->
        currentState<State.Ready>()
            ?.onUriSelectedToSave(viewModel, contentResolver, uri ?: return@registerForActivityResult)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ScActivityReceiptDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // With edge-to-edge drawing, setupInsets must offset the toolbar and content itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setupInsets()
        setupToolbar()
        // The collector builds a new view for each emitted state, including the current value when
        // collection starts.
        lifecycleScope.launchWhenCreated {
            viewModel.state.collect(ReceiptStateCollector(this@ReceiptPdfActivity))
        }
    }

    private fun setupInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            binding.ardToolbar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                this.topMargin = insets.topInset(resources)
            }
            binding.content.updatePadding(
                bottom = insets.systemBars.bottom
            )
            // Consuming the insets stops child views from applying them a second time.
            WindowInsetsCompat.CONSUMED
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            R.id.action_share_receipt -> {
                currentState<State.Ready>()?.pdfFile?.also { pdfFile ->
                    shareOrSavePdfLauncher.launch(pdfFile)
                }
            }
        }
        // The share action is handled above, but this still returns super's result rather than
        // true.
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.sc_receipt_item_actions, menu)
        menu.findItem(R.id.action_share_receipt).apply {
            // This is evaluated only when the menu is built; the collector calls
            // invalidateOptionsMenu after each state so visibility follows the state.
            isVisible = currentState<State.Ready>() != null
            setIcon(
                LorrilixImageProvider.instance.getImageResId(LorrilixImage.SHARE)
            )
        }
        return true
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * The safe cast yields null for any other state subtype, so callers treat a state that is not
     * Ready as a no-op.
     */
    private inline fun <reified T: State> currentState(): T? = viewModel.state.value as? T

    private fun setupToolbar() {
        // Shows the abbreviated weekday followed by day.month.year, formatted in the device's
        // default locale.
        binding.ardToolbar.title = SimpleDateFormat("EEE dd.MM.yyyy", Locale.getDefault()).format(viewModel.dateTime)
        binding.ardToolbar.setNavigationIcon(LorrilixImageProvider.instance.getImageResId(LorrilixImage.BACK_ARROW_COLORED))
        setSupportActionBar(binding.ardToolbar)
    }

    /**
     * Called by the collector for every emission and always builds a fresh view. Reload buttons
     * call back into the state object itself.
     */
    internal fun createView(state: State): View = when(state) {
        State.Loading -> LoadingContentView(this).apply {
            bind(context.getString(R.string.sc_digital_receipt_loading))
        }
        is State.NotReady -> EmptyContentView(this).apply {
            bind(
                context.getString(R.string.sc_digital_receipt_receipt_generated_title),
                context.getString(R.string.sc_digital_receipt_receipt_generated_description),
                context.getLorrilixImage(LorrilixImage.RECEIPT_NOT_READY)
            )
            actionButton.apply {
                isVisible = true
                setText(R.string.sc_try_again)
                setOnClickListener {
                    state.onReloadReceipt()
                }
            }
        }
        is State.ErrorLoading -> EmptyContentView(this).apply {
            bind(
                context.getString(R.string.sc_digital_receipt_problem_loading_title),
                state.error?.getMessage(R.string.sc_receipts_unknown_error_message) ?: context.getString(R.string.sc_receipts_unknown_error_message),
                context.getLorrilixImage(LorrilixImage.RECEIPT_LOADING_ERROR)
            )
            actionButton.apply {
                isVisible = true
                setText(R.string.sc_try_again)
                setOnClickListener {
                    state.onReloadReceipt()
                }
            }
        }
        is State.Ready -> PdfView(this).apply {
            // The PDF view reads the file produced for the Ready state.
            setFile(state.pdfFile)
        }
    }
}
