/*
 * Runs manual coupon redemption as one dialog that switches between entry, error and success
 * states by replacing its title, message, content and actions. Entry sends the typed code to the
 * view model through the keyboard's done key or the primary action. The dialog changes state only
 * when the view model's voucher updates, which are observed in onViewCreated. Choosing a new
 * attempt after an error inflates a fresh field, so the earlier text is gone.
 */
package at.quaratro.rewe.voucher.code

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.ViewModelProvider
import at.quaratro.rewe.R
import com.lorrilix.core.alert.Action
import com.lorrilix.core.alert.CustomDialog
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.LorrilixImageProvider
import com.lorrilix.util.resource.ResourceStatus

class EnterCouponCodeDialogFragment : CustomDialog() {

    companion object {
        const val TAG = "EnterCouponCode"

        fun newInstance() = EnterCouponCodeDialogFragment()
    }

    /**
     * ViewModelProvider(this) scopes the view model to this fragment, so a running request and its
     * last result survive configuration changes.
     */
    private val viewModel: EnterCouponCodeViewModel by lazy {
        ViewModelProvider(this).get(EnterCouponCodeViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        showEnterCode()

        // LiveData gives its latest value to each new observer, so when the view is recreated a
        // stored error or success is shown again at once; loading or null changes nothing.
        viewModel.voucher.observe(viewLifecycleOwner) { voucherCode ->
            when (voucherCode?.status) {
                ResourceStatus.ERROR -> {
                    // Uses the error's own message when there is one, otherwise the generic error
                    // string.
                    val errorMessage = voucherCode.error?.getMessage()
                        ?: getString(R.string.sc_vouchers_enter_coupon_code_error_message)
                    showError(errorMessage)
                }
                ResourceStatus.SUCCESS -> {
                    showSuccess()
                }
                else -> {}
            }
        }
    }

    private fun showEnterCode() {
        setTitle(R.string.sc_vouchers_enter_coupon_code_title)
        setMessage(R.string.sc_vouchers_enter_coupon_code_message)

        // The view is inflated without a parent and cast directly, so the layout's root must
        // itself be an AppCompatEditText.
        val couponEditText = LayoutInflater.from(requireContext())
            .inflate(R.layout.layout_coupon_code, null) as AppCompatEditText

        // Returning true consumes only the done action; any other IME action is left to default
        // handling.
        couponEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                viewModel.redeemCoupon(couponEditText.text.toString())
                hideKeyboard(couponEditText)
                true
            } else {
                false
            }
        }
        setContent(couponEditText)


        setActions(
            listOf(
                Action.Primary(getString(R.string.sc_vouchers_enter_coupon_code_redeem)) {
                    viewModel.redeemCoupon(couponEditText.text.toString())
                    hideKeyboard(couponEditText)
                },
                Action.Neutral(getString(R.string.sc_button_cancel))
            )
        )

        // Focus and the keyboard are requested 100 ms later on the view's message queue, after
        // setContent and setActions have run.
        couponEditText.postDelayed({
            couponEditText.requestFocus()
            showKeyboard(couponEditText)
        }, 100)
    }

    private fun showError(error: String) {
        removeContent()
        setTitle(R.string.sc_vouchers_enter_coupon_code_error_title)
        setMessage(error)
        setActions(
            listOf(
                Action.Primary(getString(R.string.sc_vouchers_enter_coupon_code_error_new)) {
                    showEnterCode()
                },
                Action.Neutral(getString(R.string.sc_button_cancel))
            )
        )
    }

    private fun showSuccess() {
        removeContent()

        val imageProvider = LorrilixImageProvider.instance
        setIconResource(imageProvider.getImageResId(LorrilixImage.CHECKMARK_LIGHT))
        setIconBackground(R.drawable.sc_drawable_success_oval)

        setTitle(R.string.sc_vouchers_enter_coupon_code_success_title)
        setMessage(null)
        setActions(
            listOf(
                Action.Primary(getString(R.string.sc_button_ok)) {
                    // dismissAllowingStateLoss does not throw when the tap arrives after the
                    // fragment's state has been saved.
                    dismissAllowingStateLoss()
                }
            )
        )
    }

    private fun showKeyboard(view: View) {
        // The keyboard opens only if focus was actually granted; SHOW_IMPLICIT marks the request
        // as not made directly by the user.
        if(view.requestFocus()) {
            val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    private fun hideKeyboard(view: View) {
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
