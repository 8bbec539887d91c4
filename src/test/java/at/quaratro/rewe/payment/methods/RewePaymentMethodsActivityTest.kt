/*
 * Logs the test customer in, opens RewePaymentMethodsActivity and walks one story against
 * LocalBackend: save a card on the provider page, make it primary, delete the old card, cancel a
 * second provider page, and check how the card adapter counts during a list change. Saved cards
 * are read from the adapter of apmCardDiscreteScrollView, the add flow through
 * AddPaymentMethodDialogFragment found by its tag, and confirmation buttons by walking the
 * dialog's views for a label. After each action the test awaits the adapter's list or the fragment
 * manager before it asserts.
 */
package at.quaratro.rewe.payment.methods

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import at.quaratro.common.R
import at.quaratro.rewe.onboarding.login.ReweUserRepository
import at.quaratro.rewe.onboarding.login.ReweUserRepository.User.LoggedIn.ReweUser.Credentials
import com.lorrilix.core.payment.PaymentRepositoryProvider
import com.lorrilix.core.payment.methods.RecurringPaymentMethodAdapter
import com.lorrilix.core.payment.methods.add.AddPaymentMethodDialogFragment
import com.lorrilix.util.resource.ResourceStatus
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import device.DeviceRunner
import device.WebBrowser
import org.robolectric.android.controller.ActivityController
import testing.LocalBackend

/**
 * The test customer's payment methods against the backend replacement: adding one through the
 * provider page in the app's WebView, cancelling it there, making one primary and deleting one.
 */
@RunWith(DeviceRunner::class)
class RewePaymentMethodsActivityTest {

    /**
     * loginAndOpen sets this before each test, and every helper uses it to reach the current
     * screen.
     */
    private lateinit var screen: ActivityController<RewePaymentMethodsActivity>

    @Before
    fun loginAndOpen() {
        LocalBackend.fresh()
        var result: Any? = null
        // login suspends, so it runs in a main-thread coroutine; the activity is built only after
        // a result arrives, so it opens for a logged-in customer.
        MainScope().launch {
            result = ReweUserRepository.login(Credentials("test@example.com", "test1234"))
        }
        LocalBackend.await { result != null }
        screen = Robolectric.buildActivity(RewePaymentMethodsActivity::class.java).setup()
        // At least one saved card must be listed before the test starts.
        LocalBackend.await { methods().isNotEmpty() }
    }

    /**
     * Reads the adapter's current list, so the checks follow what the screen holds rather than the
     * repository.
     */
    private fun methods() = (screen.get().findViewById<RecyclerView>(R.id.apmCardDiscreteScrollView).adapter
        as RecurringPaymentMethodAdapter).recurringPaymentMethods

    /**
     * null when the add dialog is not in the fragment manager, which is how the test detects a
     * closed provider page.
     */
    private fun addDialog() =
        screen.get().supportFragmentManager.findFragmentByTag(AddPaymentMethodDialogFragment.TAG) as AddPaymentMethodDialogFragment?

    /** Opens the provider page for a new card, as the user's tap on the addable card does. */
    private fun openProviderPage(): WebView {
        val addable = screen.get().findViewById<RecyclerView>(R.id.apmAddablePaymentMethodsRv)
        // The first addable entry is the one clicked.
        addable.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Waits until the dialog's WebView has a URL, which means the provider page address has
        // arrived.
        LocalBackend.await { addDialog()?.view?.findViewById<WebView>(R.id.ap_web_view)?.url != null }
        val page = addDialog()!!.requireView().findViewById<WebView>(R.id.ap_web_view)
        // WebBrowser.load renders the page, and the page is returned only once the WebView is
        // visible.
        WebBrowser.load(page)
        LocalBackend.await { page.visibility == View.VISIBLE }
        return page
    }

    /** Taps the action of the open confirmation dialog with that text (its button holds the label). */
    private fun confirm(action: String) {
        val dialog = screen.get().supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last()
        fun all(view: View): List<View> = listOf(view) + ((view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).flatMap { all(group.getChildAt(it)) } } ?: emptyList())
        // The comparison uses toString because equality between a styled CharSequence and a String
        // would fail even for the same text.
        val label = all(dialog.requireDialog().window!!.decorView).first { it is TextView && it.text.toString() == action }
        generateSequence(label) { it.parent as? View }.first { it.isClickable }.performClick()
    }

    // One test for the whole story: within a class the app's singletons outlive a test, and a
    // second test's provider page never opens.
    @Test
    fun `a card saved on the provider page is listed, made primary and the other deleted, and a cancelled page adds none`() {
        WebBrowser.tap(openProviderPage(), "Speichern")
        // The saved card is appended after the existing one.
        LocalBackend.await { methods().size == 2 }
        assertEquals(listOf("PM-C100001-1", "PM-C100001-N1"), methods().map { it.id })
        // The add dialog closes by itself after a save.
        assertNull(addDialog())
        val added = methods()[1].id

        val cards = screen.get().findViewById<RecyclerView>(R.id.apmCardDiscreteScrollView)
        // The card must be scrolled into view before its view holder exists to be clicked.
        cards.scrollToPosition(1)
        LocalBackend.await { cards.findViewHolderForAdapterPosition(1) != null }
        cards.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.primaryCheckmarkFrameImage).performClick()
        // single also proves that exactly one card is primary after the change.
        LocalBackend.await { methods().single { it.primary }.id == added }

        cards.scrollToPosition(0)
        LocalBackend.await { cards.findViewHolderForAdapterPosition(0) != null }
        cards.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.deleteButton).performClick()
        LocalBackend.await { screen.get().supportFragmentManager.fragments.any { it is DialogFragment } }
        // The delete only happens after confirmation; it removes the first card, the old primary.
        confirm(screen.get().getString(R.string.sc_delete))
        LocalBackend.await { methods().size == 1 }
        assertEquals(added, methods().single().id)
        // The remaining card is now the primary one.
        assertEquals(true, methods().single().primary)

        WebBrowser.tap(openProviderPage(), "Abbrechen")
        // Cancelling closes the dialog as well, and the reload below shows that the backend stored
        // nothing either.
        LocalBackend.await { addDialog() == null }
        PaymentRepositoryProvider.repository.getPaymentMethods()
        LocalBackend.await { PaymentRepositoryProvider.repository.paymentMethods.value?.status == ResourceStatus.SUCCESS }
        assertEquals(listOf(added), methods().map { it.id })

        // A list of another size is counted as the cards announced until its changes arrive.
        val adapter = screen.get().findViewById<RecyclerView>(R.id.apmCardDiscreteScrollView).adapter as RecurringPaymentMethodAdapter
        adapter.recurringPaymentMethods = emptyList()
        // Right after the list is replaced with an empty one, itemCount still reports 1, the size
        // already announced to the RecyclerView, and it drops to 0 only once the change is
        // dispatched.
        assertEquals(1, adapter.itemCount)
        LocalBackend.await { adapter.itemCount == 0 }
    }
}
