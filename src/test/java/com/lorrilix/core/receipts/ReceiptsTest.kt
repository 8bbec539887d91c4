/*
 * Runs the receipt list screen, the PDF screen and the adapter's grouping against the local
 * backend, with PDF rendering shadowed. The first test logs in, opens the list and taps receipts
 * to get the intents the list starts, then opens those intents as PDF screens. It then compares
 * the shared stream with the cached PDF file and checks the not-ready path and the digital-API
 * path. Its steps share the logged-in user and the receipt repository. The second test feeds
 * receipts to the adapter directly and checks the header and row sequence it builds.
 */
package com.lorrilix.core.receipts

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.net.toFile
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import at.quaratro.common.R
import at.quaratro.rewe.onboarding.login.ReweUserRepository
import at.quaratro.rewe.onboarding.login.ReweUserRepository.User
import com.lorrilix.core.feature_flags.BackendFeatures
import com.lorrilix.core.receipts.ReceiptRepository.ReceiptsPage.Receipt
import com.lorrilix.core.receipts.ReceiptsAdapter.ReceiptItem
import com.lorrilix.core.receipts.pdf.PdfView
import com.lorrilix.core.receipts.pdf.ReceiptPdfActivity
import com.lorrilix.util.util.ContextProvider
import device.DeviceRunner
import device.ShadowPdfRenderer
import device.ShadowPdfRendererPage
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.LocalBackend
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

/**
 * The receipt list, the receipt's PDF and its share, as the app joins them, against the backend
 * replacement's customer kundin@example.com (orders of October, November without invoice, December).
 */
@RunWith(DeviceRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowPdfRenderer::class, ShadowPdfRendererPage::class])
class ReceiptsTest {

    /**
     * Collects the text of every TextView in the tree, depth first in child order. Other leaf
     * views add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> view.children.flatMap { texts(it) }.toList()
        else -> emptyList()
    }

    private fun openList(): ReceiptListActivity {
        val list = Robolectric.buildActivity(ReceiptListActivity::class.java).setup().get()
        // Waits until the list holds three receipt rows besides its headers, one for each order of
        // the test customer.
        LocalBackend.await { list.adapter.currentList.count { it !is ReceiptItem.Header } == 3 }
        return list
    }

    /** Taps the list's receipt at that position, as its row does, and returns the screen it opened. */
    private fun tap(list: ReceiptListActivity, position: Int): Intent? {
        // Calls the click handler directly with the receipt taken from the adapter, then returns
        // the intent the list started, or null if it started none.
        list.onReceiptClick(receipts(list)[position])
        return shadowOf(list).nextStartedActivity
    }

    /**
     * Returns the receipts in list order, skipping headers and any other item type. Both row kinds
     * wrap a receipt.
     */
    private fun receipts(list: ReceiptListActivity) = list.adapter.currentList.mapNotNull {
        (it as? ReceiptItem.LastReceipt)?.receipt ?: (it as? ReceiptItem.SimpleReceipt)?.receipt
    }

    private fun openPdf(intent: Intent?): ReceiptPdfActivity =
        Robolectric.buildActivity(ReceiptPdfActivity::class.java, intent).setup().get()

    // One test for the network paths: the app's singletons live on from one test to the next.
    @Test
    fun `the orders are listed newest first by month, a receipt's PDF is shown and shared, one without invoice is not`() {
        LocalBackend.fresh()
        MainScope().launch { ReweUserRepository.login(User.LoggedIn.ReweUser.Credentials("kundin@example.com", "test1234")) }
        LocalBackend.await { ReweUserRepository.user.value is User.LoggedIn.ReweUser }

        val list = openList()
        // Newest first: December's order stands alone under its own header, then one header each
        // for November and October.
        assertEquals(listOf("Header", "LastReceipt", "Header", "SimpleReceipt", "Header", "SimpleReceipt"),
            list.adapter.currentList.map { it::class.simpleName })
        val receipts = receipts(list)
        // Days of the month, read with a root-locale "d" pattern: 12, 21 and 3 for the December,
        // November and October orders.
        assertEquals(listOf(12, 21, 3), receipts.map { SimpleDateFormat("d", Locale.ROOT).format(it.date).toInt() })

        val pdf = openPdf(tap(list, 0))
        // the invoice, a real PDF of one page, as the phone's renderer reads it
        LocalBackend.await { pdf.binding.content.children.any { it is PdfView && it.adapter?.itemCount == 1 } }
        // For the cached PDF, getPdfUri returns a file URI, which toFile needs. These bytes are
        // the reference the shared stream is compared with.
        val file = ReceiptRepositoryProvider.repository.getPdfUri(receipts[0].transactionId)!!.toFile()
        val content = file.readBytes()
        // ISO-8859-1 maps each byte to one char, so the binary PDF converts without loss and its
        // header and text can be searched.
        assertTrue(String(content, Charsets.ISO_8859_1).let { it.startsWith("%PDF-") && "Kaffee gemahlen" in it })

        shadowOf(pdf).clickMenuItem(R.id.action_share_receipt)
        // The share item starts a chooser, and its EXTRA_INTENT holds the actual send intent.
        val chooser = shadowOf(pdf).nextStartedActivity
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        @Suppress("DEPRECATION")
        val shared = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The shared URI must be a content URI of the app's file provider rather than a file URI.
        assertEquals("content://at.quaratro.billa_checkout.fileprovider", "${shared.scheme}://${shared.authority}")
        // read as the app it is shared with reads it (left open: Robolectric's close needs java.io opened to it)
        assertArrayEquals(content, pdf.contentResolver.openInputStream(shared)!!.readBytes())

        // November's order has no invoice: its receipt is not ready and shows no PDF.
        val notReady = openPdf(tap(list, 1))
        // The not-ready screen is recognised by its generated-title string. The first PDF activity
        // only serves to resolve that string.
        LocalBackend.await { pdf.getString(R.string.sc_digital_receipt_receipt_generated_title) in texts(notReady.binding.content) }
        // Without an invoice there is no cached PDF, so there is no URI.
        assertEquals(null, ReceiptRepositoryProvider.repository.getPdfUri(receipts[1].transactionId))

        // With the digital receipt API the list knows it beforehand: the sheet says there is none.
        BackendFeatures.isDigitalReceiptApiAvailable = true
        val digital = openList()
        // With the flag set, tapping the receipt without an invoice starts no screen, and the list
        // shows a bottom sheet instead.
        assertEquals(null, tap(digital, 1))
        LocalBackend.await { digital.supportFragmentManager.findFragmentByTag("DigitalReceiptUnavailableBottomSheetFragment") != null }
        val sheet = digital.supportFragmentManager.findFragmentByTag("DigitalReceiptUnavailableBottomSheetFragment") as DialogFragment
        assertTrue(pdf.getString(R.string.sc_digital_receipt_no_receipt_title) in texts(sheet.requireView()))
    }

    @Test
    fun `the last purchase stands alone, the others fall under one header per month, with the year when not this one`() {
        // The current year decides which headers show a year: months of this year show only the
        // name, earlier ones the month and the year.
        val year = Calendar.getInstance().get(Calendar.YEAR)
        fun receipt(id: String, year: Int, month: Int, day: Int) =
            Receipt(id, GregorianCalendar(year, month, day).time, 1.0, null, null, Receipt.State.Ready)
        val january = receipt("jan", year, Calendar.JANUARY, 15)
        val march = receipt("mar", year - 1, Calendar.MARCH, 20)
        val adapter = ReceiptsAdapter {}
        // The receipts are passed newest first, and Loading as the tailing element appends a
        // PageLoading item.
        adapter.setReceipts(listOf(receipt("today", year, Calendar.DECEMBER, 31), january, march,
            receipt("mar2", year - 1, Calendar.MARCH, 10)), ReceiptsAdapter.TailingElement.Loading)
        // The adapter fills its list asynchronously, so the test waits for it.
        LocalBackend.await { adapter.currentList.isNotEmpty() }

        val lastPurchase = ContextProvider.context.getString(R.string.sc_digital_receipt_last_purchase)
        val thisYearsMonth = SimpleDateFormat("MMMM", Locale.getDefault()).format(january.date)
        val lastYearsMonth = SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(march.date)
        // The December 31 receipt becomes the last purchase under its own header. January follows
        // under its month name, and both March receipts of last year share one header that
        // includes the year.
        assertEquals(listOf(lastPurchase, "today", thisYearsMonth, "jan", lastYearsMonth, "mar", "mar2", "PageLoading"),
            adapter.currentList.map {
                // Headers map to their title and receipt rows to their transaction id. Any other
                // item, here the loading tail, maps to its class name.
                when (it) {
                    is ReceiptItem.Header -> it.title
                    is ReceiptItem.LastReceipt -> it.receipt.transactionId
                    is ReceiptItem.SimpleReceipt -> it.receipt.transactionId
                    else -> it::class.simpleName
                }
            })
    }
}
