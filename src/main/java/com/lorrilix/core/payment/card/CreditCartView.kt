/*
 * Shows a card payment form with holder, number, expiry and CVV fields, and hands the collected
 * card data to a listener when the pay button is pressed. Each field's text watcher validates its
 * input, reformats it in place where needed, stores accepted values in one shared CreditCardInfo,
 * sets a per-field flag and then calls validateWholeForm, which enables the pay button only when
 * every flag is true. The number watcher also detects the card type, and that type drives the
 * number's maximum length, its spacing and the CVV check. AdditiveAnimator handles the form's
 * entry animation, its exit animation and the card-type icon.
 */
package com.lorrilix.core.payment.card

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import at.quaratro.additiveanimations.additive_animator.AnimationEndListener
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutCreditCardPaymentBinding
import androidx.core.content.ContextCompat
import com.lorrilix.core.payment.PaymentConstants

class CreditCartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Receives the shared CreditCardInfo instance itself, filled with the last valid value of each
     * field.
     */
    interface CreditCartListener {
        fun onCreditCardSubmit(creditCardInfo: CreditCardInfo)
    }

    /**
     * Lazy, so the resources are read on first use rather than during construction.
     */
    private val formTranslation: Float by lazy {
        resources.getDimensionPixelSize(R.dimen.sc_payment_card_form_translation).toFloat()
    }

    private val errorTextColor: Int by lazy {
        ContextCompat.getColor(context, R.color.sc_payment_label_text_color_error)
    }

    /**
     * Passing this as the parent attaches the inflated layout directly to the view.
     */
    private val binding: ScLayoutCreditCardPaymentBinding = ScLayoutCreditCardPaymentBinding.inflate(LayoutInflater.from(context), this)

    private var mCreditCartListener: CreditCartListener? = null
    /**
     * Starts as UNKNOWN and is replaced only in detectCreditCardType when the detected type
     * differs.
     */
    private var mCreditCardType: CreditCardType = CreditCardType.UNKNOWN

    /**
     * Validity flags for the fields; all five except realPaymentAllowed must be true for the pay
     * button to be enabled.
     */
    private var creditCardSupported = false
    private var holderValid = false
    private var numberValid = false
    private var expValid = false
    private var realPaymentAllowed = false
    private var cvvValid = false

    /**
     * Fields are written only when their input is valid, so an invalid edit leaves the previous
     * valid value in place.
     */
    private val creditCardInfo: CreditCardInfo = CreditCardInfo()

    init {
        setBackgroundResource(R.drawable.sc_drawable_low_contrast_background_on_neutral)
        isClickable = true
        // Children are animated with a vertical offset, so clipping is turned off to keep them
        // visible while they move.
        clipChildren = false
        clipToPadding = false

        val p = resources.getDimensionPixelSize(R.dimen.sc_default_padding)
        setPadding(p, p, p, p)

        binding.lccpPayBtn.setOnClickListener {
            // Locks the form and swaps the button label for a progress indicator before notifying
            // the listener; nothing in this class restores that state.
            for (view in creditCardFormViews) {
                view.isEnabled = false
            }
            binding.lccpPayBtn.text = ""
            binding.lccpPayLoadingPb.visibility = View.VISIBLE
            mCreditCartListener?.onCreditCardSubmit(creditCardInfo)
        }

        binding.lccpHolderNameEdt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Any non-empty text counts as a valid holder name.
                holderValid = s != null && s.isNotEmpty()
                if (holderValid) {
                    creditCardInfo.holder = s.toString()
                }
                validateWholeForm()
            }

        })

        binding.lccpCardNumberEdt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Runs first because it may rewrite the field text and update mCreditCardType,
                // which the checks below use.
                detectCreditCardType()
                val test: String = removeSpaces(s.toString())
                creditCardSupported = PaymentConstants.supportedCreditCardTypes.contains(mCreditCardType)
                // The number must pass both the type's own check and the Luhn checksum, using the
                // digits with spaces removed.
                numberValid = CreditCardType.isValid(test) && CreditCardValidator.validateLuhnNumber(test)
                if (creditCardSupported && numberValid) {
                    binding.lccpCardNumberEdt.setTextColor(Color.BLACK)
                    creditCardInfo.number = test
                } else {
                    // The unsupported-card toast fires only once a full-length valid number of an
                    // unsupported type has been entered.
                    if (!creditCardSupported && numberValid && test.length == mCreditCardType.maxLength) {
                        Toast.makeText(context, R.string.sc_payment_card_unsupported, Toast.LENGTH_LONG).show()
                    }
                    binding.lccpCardNumberEdt.setTextColor(errorTextColor)
                }
                validateWholeForm()
            }

        })

        binding.lccpExpirationDateEdt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    onCCExpirationChanged(it)
                }
            }

        })

        binding.lccpCvvEdt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    onCCCVVChanged(it)
                }
            }

        })
    }

    /**
     * A getter, so a new list is built on each access; that is also why the click listener in init
     * can use it.
     */
    private val creditCardFormViews: List<View> get() = listOf(binding.lccpHolderNameLyt, binding.lccpCardNumberLyt, binding.lccpExpirationDateLyt, binding.lccpCvvLyt, binding.lccpPayBtn, binding.lccpInfoLyt, binding.lccpTestCardTxt)

    fun setCreditCartListener(creditCartListener: CreditCartListener?) {
        mCreditCartListener = creditCartListener
    }

    // Formats the input as "MM / 20YY" while typing and resets it when characters are deleted
    private fun onCCExpirationChanged(s: Editable) {
        // Typing 2 to 9 as the first digit pads it as a month, so "5" becomes "05 / 20".
        if (s.length == 1) {
            if (s.toString() != "0" && s.toString() != "1") {
                binding.lccpExpirationDateEdt.setText("0$s / 20")
                binding.lccpExpirationDateEdt.setSelection(binding.lccpExpirationDateEdt.text!!.length)
            }
        } else if (s.length == 2) {
            when {
                // For two digits, "00" is cut back to "0" and "13" to "19" is cut back to "1"; any
                // other pair such as "12" becomes "12 / 20".
                s.toString().substring(0, 1) == "0" && s.toString().substring(1) == "0" -> binding.lccpExpirationDateEdt.setText("0")
                s.toString().substring(0, 1) == "1" && Integer.parseInt(s.toString().substring(1)) > 2 -> binding.lccpExpirationDateEdt.setText("1")
                else -> binding.lccpExpirationDateEdt.setText("$s / 20")
            }
            binding.lccpExpirationDateEdt.setSelection(binding.lccpExpirationDateEdt.text!!.length)
        } else if (s.length in 3..6) {
            binding.lccpExpirationDateEdt.setText(s.toString().substring(0, 1))
            binding.lccpExpirationDateEdt.setSelection(binding.lccpExpirationDateEdt.text!!.length)
        }
        // Every setText above triggers this watcher again, so validation also runs on the
        // rewritten text.
        expValid = checkCreditCardExp(s.toString())
        if (expValid) {
            binding.lccpExpirationDateEdt.setTextColor(Color.BLACK)
        } else {
            binding.lccpExpirationDateEdt.setTextColor(errorTextColor)
        }
        validateWholeForm()
    }

    private fun onCCCVVChanged(s: Editable) {
        // The CVV check takes the current card type, so it is rerun from detectCreditCardType
        // whenever the type changes.
        cvvValid = CreditCardValidator.validateCVV(s.toString(), mCreditCardType)
        if (cvvValid) {
            binding.lccpCvvEdt.setTextColor(Color.BLACK)
            creditCardInfo.cvv = s.toString()
        } else {
            binding.lccpCvvEdt.setTextColor(errorTextColor)
        }
        validateWholeForm()
    }

    fun showCreditCardForm() {
        // Cancels running animations first so the reset values below are not overwritten by an
        // animation still in progress.
        AdditiveAnimator.cancelAnimationsInCollection(creditCardFormViews)
        for (view in creditCardFormViews) {
            view.alpha = 0f
            view.translationY = formTranslation
        }
        // Each view fades in and slides up over 300 ms, with a 50 ms stagger between views in list
        // order.
        AdditiveAnimator().setDuration(300)
                .targets(creditCardFormViews, 50)
                .alpha(1f)
                .translationY(0f).addEndAction {
                    binding.lccpPayBtn.requestFocus()
                }
                .start()
    }

    /**
     * Fades the whole view out and moves it left by the form offset; the caller's listener runs
     * when the animation ends.
     */
    fun removeCreditCardForm(animationEndListener: AnimationEndListener?) {
        AdditiveAnimator.animate(this)
                .setDuration(300)
                .alpha(0f)
                .translationX(-formTranslation)
                .addEndAction(animationEndListener)
                .start()
    }

    /**
     * Recomputed after every field change because each watcher updates only its own flag.
     */
    private fun validateWholeForm() {
        binding.lccpPayBtn.isEnabled = (holderValid && creditCardSupported && numberValid && expValid && cvvValid)
    }

    // Updates the card type icon, limits the number length and inserts the grouping spaces
    private fun detectCreditCardType() {
        val ccNumber = removeSpaces(binding.lccpCardNumberEdt.text.toString())
        val cardType: CreditCardType = CreditCardType.getTypeByNumber(ccNumber)
        // On a type change the CVV is rechecked and the icon is hidden for UNKNOWN or swapped and
        // shown for a known type.
        if (cardType != mCreditCardType) {
            mCreditCardType = cardType
            binding.lccpCvvEdt.text?.let { onCCCVVChanged(it) }
            if (cardType == CreditCardType.UNKNOWN) {
                binding.lccpCardNumberEdt.setTextColor(errorTextColor)
                animateCreditCardIcon(false)
            } else {
                binding.lccpCardTypeImg.setImageResource(mCreditCardType.drawable)
                animateCreditCardIcon(true)
            }
        }
        val newCCValue: String = binding.lccpCardNumberEdt.text.toString()
        // Too many digits for the type drops the last character of the text, and the watcher then
        // runs again on the shorter value.
        if (ccNumber.length > mCreditCardType.maxLength) {
            binding.lccpCardNumberEdt.setText(newCCValue.substring(0, newCCValue.length - 1))
            binding.lccpCardNumberEdt.setSelection(binding.lccpCardNumberEdt.text!!.length)
        } else {
            // If a character at any of the type's space positions is not a space, the spacing is
            // rebuilt from the bare digits with a space after each index in spaceAfterPosition;
            // for example, with index 3 listed, "12345" becomes "1234 5".
            for (i in mCreditCardType.spacePosition) {
                if (newCCValue.length > i && newCCValue[i] != ' ') {
                    val sb = StringBuilder()
                    for (ccIndex in ccNumber.indices) {
                        sb.append(ccNumber[ccIndex])
                        for (spaceIndex in mCreditCardType.spaceAfterPosition) {
                            if (ccIndex == spaceIndex) {
                                sb.append(' ')
                                break
                            }
                        }
                    }
                    binding.lccpCardNumberEdt.setText(sb.toString())
                    // setText triggers the watcher again, and that pass makes no change once the
                    // spacing matches, which ends the recursion.
                    binding.lccpCardNumberEdt.setSelection(binding.lccpCardNumberEdt.text!!.length)
                    break
                }
            }
        }
    }

    /**
     * Hiding the icon also slides it right by its own width, and showing it slides it back to
     * zero.
     */
    private fun animateCreditCardIcon(visible: Boolean) {
        AdditiveAnimator.animate(binding.lccpCardTypeImg)
                .alpha(if (visible) 1f else 0f)
                .translationX(if (!visible) binding.lccpCardTypeImg.width.toFloat() else 0f)
                .start()
    }

    /**
     * Needs the " / " separator, so a partial entry such as "12" is invalid until the watcher has
     * added the suffix.
     */
    private fun checkCreditCardExp(text: String): Boolean {
        if (!text.contains(" / ")) return false
        val split = text.split(" / ").toTypedArray()
        // For "05 / 2025" this yields "05" and "2025"; the trim strips whitespace and control
        // characters.
        val pureExpMonth = split[0].trim { it <= ' ' }
        val pureExpYear = split[1].trim { it <= ' ' }
        var isValid = false
        if (CreditCardValidator.validateExpiryDate(pureExpMonth, pureExpYear)) {
            creditCardInfo.expMonth = pureExpMonth
            creditCardInfo.expYear = pureExpYear
            isValid = true
        }
        return isValid
    }

    /**
     * Removes every whitespace run, so "4012 0003" becomes "40120003".
     */
    private fun removeSpaces(text: String): String = text.replace("\\s+".toRegex(), "")

    fun setConfirmationText(confirmationText: String?) {
        binding.lccpPayBtn.setText(confirmationText)
    }

    fun setInfoMessage(infoMessageText: String?) {
        binding.lccpInfoLyt.setInfoMessage(infoMessageText)
    }

    /**
     * When real payment is not allowed, the test-card label is shown and the form is filled with
     * sample data.
     */
    fun setAllowRealPayment(allowRealPayment: Boolean) {
        realPaymentAllowed = allowRealPayment
        if (!allowRealPayment) {
            binding.lccpTestCardTxt.visibility = View.VISIBLE
            DEBUG_setupFormWithDummyCreditCardInfo()
        }
    }

    /**
     * Each setText fires the matching watcher, so the formatting and validation code runs on the
     * sample values.
     */
    fun DEBUG_setupFormWithDummyCreditCardInfo() {
        val info: CreditCardInfo = DEBUG_getCreditCardInfo()
        binding.lccpHolderNameEdt.setText(info.holder)
        binding.lccpCardNumberEdt.setText(info.number)
        binding.lccpExpirationDateEdt.setText(info.expMonth + " / " + info.expYear)
        binding.lccpCvvEdt.setText(info.cvv)
        // Enables the pay button directly, whatever state the validity flags are in.
        binding.lccpPayBtn.isEnabled = true
    }

    /**
     * Returns fixed sample card data used only by the prefill above.
     */
    private fun DEBUG_getCreditCardInfo(): CreditCardInfo {
        return CreditCardInfo(
                "Jane Doe", "4012 0003 0000 1003", "01", "2025", "012")
    }
}
