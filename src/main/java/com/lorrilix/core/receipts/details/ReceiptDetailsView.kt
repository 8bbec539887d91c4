/*
 * Fills a receipt card from a MobilePaymentReceipt: bind writes the summary, local date, payment
 * type, site address and a barcode or QR code of the transaction id, and may insert a
 * loyalty-points view under the barcode. bind also sets up an info tooltip on the barcode hint.
 * The flags set by showReceiptStoredMessage and showBarcodeInfoBelow are read later: the first by
 * bind and the second when the hint is clicked. contentViews and reducedMarginsViews give callers
 * the child views, including any points view added by bind.
 */
package com.lorrilix.core.receipts.details

import android.app.Activity
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutReceiptDetailsBinding
import com.google.zxing.BarcodeFormat
import com.lorrilix.core.payment.success.EarnedLoyaltyPointsProvider
import com.lorrilix.core.payment.success.MobilePaymentReceipt
import com.lorrilix.core.support.ui.helper.PriceFormatter
import com.lorrilix.core.support.ui.tooltip.Tooltip
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage
import com.lorrilix.util.util.CodeGenerationUtils
import com.lorrilix.util.util.TextStyleUtil
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

class ReceiptDetailsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated into this view at construction, so every binding view exists before the first bind
     * call.
     */
    private val binding = ScLayoutReceiptDetailsBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Set by a bind with positive points; a later bind with zero points leaves the earlier view in
     * place.
     */
    private var earnedLoyaltyPointsView: View? = null
    private var tooltipBelow = false
    private var tooltipMessageLong = false

    private val defaultMargin by lazy {resources.getDimensionPixelSize(R.dimen.sc_default_margin) }
    private val barcodeWidth by lazy { resources.getDimensionPixelSize(R.dimen.sc_payment_success_card_barcode_width) }
    private val barcodeHeight by lazy { resources.getDimensionPixelSize(R.dimen.sc_payment_success_card_barcode_height) }

    /**
     * Lazy, so every access returns the same list: the label and value views for payment type,
     * date and site.
     */
    val detailViews: List<View> by lazy {
        listOf<View>(
            binding.lrdPaymentTypeLabelTxt,
            binding.lrdPaymentTypeTxt,
            binding.lrdPaymentDateLabelTxt,
            binding.lrdPaymentDateTxt,
            binding.lrdPaymentSiteLabelTxt,
            binding.lrdPaymentSiteTxt
        )
    }

    /**
     * Starts true; once showReceiptStoredMessage(false) is called, later binds skip the message,
     * so it stays hidden.
     */
    private var shouldShowReceiptStoredMessage = true

    init {
        // The placeholder shows until bind supplies a generated code.
        binding.lrdBarcodeImg.setLorrilixImage(LorrilixImage.BARCODE_PLACEHOLDER)
    }

    fun bind(mobilePaymentReceipt: MobilePaymentReceipt) {
        addEarnedPoints(mobilePaymentReceipt.earnedLoyaltyPoints)

        // The count picks the plural form and fills the text, and both it and the formatted total
        // are bolded in the result.
        val cartAmount = mobilePaymentReceipt.numProducts
        val paymentPrice = PriceFormatter.format(mobilePaymentReceipt.total)
        val infoText = TextStyleUtil.makeSectionsBold(resources.getQuantityString(
            R.plurals.sc_receipts_products_and_price,
            cartAmount,
            cartAmount,
            paymentPrice
        ), cartAmount.toString(), paymentPrice)

        binding.lrdPaymentInfoTxt.text = infoText

        // Epoch milliseconds are converted to the device's default zone before formatting as
        // day.month.year and 24-hour time.
        val dateTime = Instant.ofEpochMilli(mobilePaymentReceipt.date.time).atZone(ZoneId.systemDefault()).toLocalDateTime()
        val receiptDateTime = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm").format(dateTime)
        binding.lrdPaymentDateTxt.text = receiptDateTime


        // The receipt's own paymentTypeName wins; when it is null, the enum constant's name is
        // passed instead.
        val paymentTypeText = mobilePaymentReceipt.paymentType.getHumanReadableName(context, mobilePaymentReceipt.paymentTypeName ?: mobilePaymentReceipt.paymentType.name)
        binding.lrdPaymentTypeTxt.text = paymentTypeText

        binding.lrdPaymentSiteTxt.text = mobilePaymentReceipt.addressLine

        // QR codes keep their aspect ratio and are centred; linear barcodes are stretched to fill
        // the image view.
        binding.lrdBarcodeImg.scaleType = if (mobilePaymentReceipt.barcodeDisplay == MobilePaymentReceipt.BarcodeDisplay.QRCode) {
            ImageView.ScaleType.FIT_CENTER
        } else {
            ImageView.ScaleType.FIT_XY
        }
        // Shadows the field: for a QR code the width equals the height, so the bitmap is square.
        val barcodeWidth = if (mobilePaymentReceipt.barcodeDisplay == MobilePaymentReceipt.BarcodeDisplay.QRCode) barcodeHeight else barcodeWidth
        showBarcode(CodeGenerationUtils.createBarcodeBitmapDrawable(
            context,
            mobilePaymentReceipt.transactionId,
            if (mobilePaymentReceipt.barcodeDisplay == MobilePaymentReceipt.BarcodeDisplay.QRCode) BarcodeFormat.QR_CODE else BarcodeFormat.CODE_128,
            false,
            barcodeWidth,
            barcodeHeight))

        if (shouldShowReceiptStoredMessage) {
            showReceiptStoredMessage(mobilePaymentReceipt.hasPdfReceipt)
        }

        // The Tooltip builder needs an Activity; if the context is anything else, the info hint is
        // hidden.
        val activity = context as? Activity
        if (activity == null) {
            binding.lrdBarcodeInfoLyt.visibility = View.GONE
        } else {
            // Each bind replaces this listener, and each click inflates and shows a fresh tooltip.
            binding.lrdBarcodeInfoLyt.setOnClickListener {
                val tooltipView = LayoutInflater.from(context).inflate(R.layout.sc_layout_receipt_barcode_info, null, false)

                val messageView = tooltipView.findViewById<AppCompatTextView>(R.id.lrbi_message_txt)
                messageView.setText(if (tooltipMessageLong) R.string.sc_receipt_barcode_info_text_long else R.string.sc_receipt_barcode_info_text_short)
                // Touches never dismiss it and its duration is infinite, so only the confirm
                // button closes it.
                val tooltip = Tooltip.Builder(activity)
                    .touchDismissalMode(Tooltip.TouchDismissalMode.NEVER)
                    .anchorView(binding.lrdBarcodeImg)
                    .arrowOffset(20)
                    .showDuration(Tooltip.INFINITE)
                    .position(if (tooltipBelow) Tooltip.Position.BELOW else Tooltip.Position.ABOVE)
                    .useFocusedBackground(true)
                    .contentView(tooltipView)
                    .build()

                tooltip.show()

                // The button is wired after show() and dismisses only the tooltip built in this
                // click.
                val confirmButton = tooltipView.findViewById<AppCompatButton>(R.id.lrbi_confirm_btn)
                confirmButton.setOnClickListener {
                    tooltip.dismissTooltip()
                }
            }
        }
    }

    /**
     * The flag is stored as well, so bind keeps this choice on later calls.
     */
    fun showReceiptStoredMessage(show: Boolean) {
        shouldShowReceiptStoredMessage = show
        binding.lrdReceiptStoredMessageTxt.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Read only when the hint is clicked, so it affects tooltips opened after this call.
     */
    fun showBarcodeInfoBelow(below: Boolean) {
        tooltipBelow = below
    }


    /**
     * Builds a new list on each access; the points view goes just before the stored-message text,
     * following the vertical order set in addEarnedPoints.
     */
    val contentViews: List<View>
        get() {

            return mutableListOf(
                binding.lrdPaymentInfoTxt,
                binding.lrdPaymentTypeLabelTxt,
                binding.lrdPaymentTypeTxt,
                binding.lrdPaymentDateLabelTxt,
                binding.lrdPaymentDateTxt,
                binding.lrdPaymentSiteLabelTxt,
                binding.lrdPaymentSiteTxt,
                binding.lrdDivider,
                binding.lrdPaymentConfirmationTxt,
                binding.lrdBarcodeImg,
                binding.lrdBarcodeInfoLyt
            ).also {
                earnedLoyaltyPointsView?.let { earnedLoyaltyPointsView ->
                    it.add(earnedLoyaltyPointsView)
                }

                it.add(binding.lrdReceiptStoredMessageTxt)
            }
        }

    /**
     * A subset of contentViews without the label and value pairs or the barcode hint, with the
     * same handling of the points view.
     */
    val reducedMarginsViews: List<View>
        get() = mutableListOf(
            binding.lrdPaymentInfoTxt,
            binding.lrdDivider,
            binding.lrdPaymentConfirmationTxt,
            binding.lrdBarcodeImg
        ).also {
            earnedLoyaltyPointsView?.let { earnedLoyaltyPointsView ->
                it.add(earnedLoyaltyPointsView)
            }

            it.add(binding.lrdReceiptStoredMessageTxt)
        }

    private fun addEarnedPoints(earnedLoyaltyPoints: Int) {
        // Zero or negative points add nothing and keep any view from an earlier bind.
        if (earnedLoyaltyPoints > 0) {
            // A points view from an earlier bind is replaced, not stacked under the new one.
            earnedLoyaltyPointsView?.let { removeView(it) }
            // If the factory returns null, nothing is added, but the earlier view has already been
            // removed.
            earnedLoyaltyPointsView = EarnedLoyaltyPointsProvider.earnedLoyaltyPointsFactory.getEarnedLoyaltyPointsView(context, earnedLoyaltyPoints)
            earnedLoyaltyPointsView?.let {
                // The zero-width MATCH_CONSTRAINT width lets the start and end constraints below
                // stretch the view across the parent.
                addView(it, LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.WRAP_CONTENT))

                val set = ConstraintSet()
                // Cloning copies the current constraints of all children, so applyTo changes only
                // the connections below; they are keyed by it.id, so the factory's view needs its
                // own id.
                set.clone(this)
                set.connect(it.id, ConstraintSet.TOP, R.id.lrdBarcodeImg, ConstraintSet.BOTTOM, defaultMargin)
                set.connect(it.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                set.connect(it.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)

                // The stored message is re-anchored under the points view so the two do not
                // overlap.
                set.connect(R.id.lrdReceiptStoredMessageTxt, ConstraintSet.TOP, it.id, ConstraintSet.BOTTOM, defaultMargin)
                set.applyTo(this)
            }
        }
    }

    /**
     * A null drawable hides the image but keeps its space, because INVISIBLE still takes part in
     * layout; a generated code sets alpha back to fully opaque.
     */
    private fun showBarcode(barcodeBitmap: BitmapDrawable?) {
        if (barcodeBitmap != null) {
            binding.lrdBarcodeImg.setImageDrawable(barcodeBitmap)
            binding.lrdBarcodeImg.alpha = 1f
        } else {
            binding.lrdBarcodeImg.visibility = View.INVISIBLE
        }
    }

}
