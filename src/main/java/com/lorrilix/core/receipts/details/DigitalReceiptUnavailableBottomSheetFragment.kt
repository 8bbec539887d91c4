/*
 * Shows a bottom sheet telling the user a digital receipt is unavailable, either because none
 * exists or because it is still being generated. newInstance stores the chosen state as a
 * serializable argument. onCreateView reads it back and fills a single empty-content view with the
 * matching title, description and image, plus a close button. onCreateDialog is called by the
 * dialog fragment base class and makes the sheet open fully expanded on a transparent container.
 */
package com.lorrilix.core.receipts.details

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import at.quaratro.common.R
import at.quaratro.common.databinding.ScBottomSheetBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.getLorrilixImage
import com.lorrilix.util.view.EmptyContentView

class DigitalReceiptUnavailableBottomSheetFragment : BottomSheetDialogFragment() {

    companion object {
        const val TAG = "DigitalReceiptUnavailableBottomSheetFragment"
        private const val ARG_RECEIPT_STATE_KEY = "ARG_RECEIPT_STATE_KEY"

        /**
         * Use this instead of the constructor, because the state travels in the arguments bundle
         * that the framework keeps when it recreates the fragment.
         */
        fun newInstance(receiptState: ReceiptState): DigitalReceiptUnavailableBottomSheetFragment {
            return DigitalReceiptUnavailableBottomSheetFragment().apply {
                arguments = bundleOf(ARG_RECEIPT_STATE_KEY to receiptState)
            }
        }

        /**
         * Each constant selects one title, one description and one image in onCreateView.
         */
        enum class ReceiptState {
            NoDigitalReceipt, DigitalReceiptNotReady
        }
    }

    private lateinit var binding: ScBottomSheetBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // requireArguments throws if the fragment was created without a bundle. From Android 13
        // the typed getSerializable overload is used; older versions cast instead, giving null for
        // a wrong type.
        val receiptState = requireArguments().let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable(ARG_RECEIPT_STATE_KEY, ReceiptState::class.java)
            } else {
                it.getSerializable(ARG_RECEIPT_STATE_KEY) as? ReceiptState
            }
        }

        // A missing or wrongly typed state stops creation here, before anything is inflated.
        if (receiptState == null) throw IllegalStateException("No receipt state provided")

        binding = ScBottomSheetBinding.inflate(inflater)
        val bottomSheetContent = binding.bottomSheetContent

        val emptyReceiptView = EmptyContentView(binding.root.context)

        emptyReceiptView.bind(
            title = getString(
                when (receiptState) {
                    ReceiptState.NoDigitalReceipt -> R.string.sc_digital_receipt_no_receipt_title
                    ReceiptState.DigitalReceiptNotReady -> R.string.sc_digital_receipt_receipt_generated_title
                }
            ),
            subtitle = getString(
                when (receiptState) {
                    ReceiptState.NoDigitalReceipt -> R.string.sc_digital_receipt_no_receipt_description
                    ReceiptState.DigitalReceiptNotReady -> R.string.sc_digital_receipt_receipt_generated_description
                }
            ),
            drawable = emptyReceiptView.context.getLorrilixImage(
                when (receiptState) {
                    ReceiptState.NoDigitalReceipt -> LorrilixImage.RECEIPT_NOT_FOUND
                    ReceiptState.DigitalReceiptNotReady -> LorrilixImage.RECEIPT_NOT_READY
                }
            )
        )
        emptyReceiptView.setBackground(null)
        // The empty view's action button is reused as a close button that dismisses the sheet.
        emptyReceiptView.actionButton.apply {
            isVisible = true
            contentTxt.text = emptyReceiptView.context.getString(R.string.sc_button_close)
            setOnClickListener { dismiss() }
        }
        bottomSheetContent.addView(emptyReceiptView)

        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The sheet container is adjusted once the dialog shows. The cast expects the Material
        // sheet view to be a FrameLayout.
        dialog.setOnShowListener { di ->
            val bottomSheet =
                dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as FrameLayout

            bottomSheet.setBackgroundResource(android.R.color.transparent)

            val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
            // With the collapsed state skipped, the sheet opens fully expanded, and dragging it
            // down hides it instead of stopping at peek height.
            bottomSheetBehavior.skipCollapsed = true
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        return dialog
    }
}
