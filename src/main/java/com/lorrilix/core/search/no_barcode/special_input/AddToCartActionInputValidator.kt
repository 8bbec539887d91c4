package com.lorrilix.core.search.no_barcode.special_input

import at.quaratro.common.R
import com.lorrilix.core.networking.product.AddToCartActionInfo
import com.lorrilix.util.util.ContextProvider

/**
 * Checks each proposed edit. On rejection it usually hands back the previous text as the
 * replacement.
 */
internal object AddToCartActionInputValidator {

    /**
     * value and valueText are set only on the final success path. The early valid results carry
     * just a replacementText to show instead.
     */
    data class Result(
        val isValid: Boolean,
        val replacementText: String? = null,
        val errorMessage: String? = null,
        val value: Int? = null,
        val valueText: String? = null,
    )

    /**
     * validate the proposed input of a editText
     *
     * @param proposedText the text to validate
     * @param previousInput the previous text if a correction has to be made. Can be null
     * @param info contains limitations of the input from the backend. will be used to determine if the text is allowed
     *             to be inserted
     *
     * this is used to handle input of textFields, like what to do with certain characters, how to parse them etc.
     *
     * the strategy to design this validator is that we take the value from the textfield and then validate the validity
     * of this value. then we validate if the string is conforming to the rules given.
     *
     * we need to check
     * - is there more than one comma
     * - if there is just one comma, isn't the result larger than 10^digitsBeforeComma
     * - if there is just one comma, isn't there more than digitsAfterComma chars after the comma
     * - is the value from the text >= to the minValue
     * - is the value from the text <= maxValue
     *
     */
    fun validate(
        proposedText: CharSequence?,
        previousInput: String?,
        info: AddToCartActionInfo
    ): Result {
        val cleanedDecimalPointInProposedText = AddToCartActionInputFormatter.cleanLocaleSpecificDecimalPoint(
            proposedText.toString()
        )
        val ctx = ContextProvider.context

        /**
         * A lone point becomes "0." and is accepted without a value.
         */
        if (cleanedDecimalPointInProposedText.length == 1 && cleanedDecimalPointInProposedText.contains('.')) {
            return Result(isValid = true, replacementText = "0$cleanedDecimalPointInProposedText")
        }

        // check if we have more than one decimal point in the string
        if (cleanedDecimalPointInProposedText.length > 1) {
            // More than one point in the text is rejected and the previous input is restored.
            val strFraction = cleanedDecimalPointInProposedText.filter { it == '.' }

            if (strFraction.length > 1) {
                return Result(
                    isValid = false,
                    replacementText = previousInput,
                    errorMessage = ctx.getString(R.string.sc_weight_input_error_invalid_input)
                )
            }
        }

        // check for leading 0
        if (cleanedDecimalPointInProposedText.length == 2) {
            // "05" is rewritten to "0.5" when that text passes the remaining checks.
            if (cleanedDecimalPointInProposedText.first() == '0' && !cleanedDecimalPointInProposedText.contains('.')) {
                val rewrittenText = "0.${cleanedDecimalPointInProposedText[1]}"
                val rewrittenResult = validate(rewrittenText, previousInput, info)
                if (!rewrittenResult.isValid) {
                    return rewrittenResult
                }
                return Result(
                    isValid = true,
                    replacementText = rewrittenText
                )
            }
        }

        // check if the string is larger than the largest allowed input that does not have any digits after the comma.
        if (cleanedDecimalPointInProposedText.length > info.digitsBeforeDecimalPoint &&
            !cleanedDecimalPointInProposedText.contains('.')
        ) {
            return Result(
                isValid = false,
                replacementText = previousInput,
                errorMessage = ctx.getString(R.string.sc_fractional_quantity_amount_too_large)
            )
        }

        // reject a decimal point if no fraction digits are allowed
        if (cleanedDecimalPointInProposedText.contains('.') && info.digitsAfterDecimalPoint == 0) {
            return Result(
                isValid = false,
                replacementText = previousInput,
                errorMessage = ctx.getString(R.string.sc_weight_input_error_invalid_input)
            )
        }

        // check if after the comma we do not exceed the digitsAfterDecimalPoint
        if (cleanedDecimalPointInProposedText.contains('.') &&
            cleanedDecimalPointInProposedText
                .substringAfter('.')
                .length > info.digitsAfterDecimalPoint
        ) {
            // Too many fraction digits are refused silently, with no error message.
            return Result(
                isValid = false,
                replacementText = previousInput,
            )
        }

        // check if the text is larger than the allowed value
        val newValue = AddToCartActionInputFormatter.convertInputToValue(
            cleanedDecimalPointInProposedText,
            info.digitsAfterDecimalPoint
        ) ?: 0

        if (newValue > info.maxValue) {
            return Result(
                isValid = false,
                replacementText = previousInput,
                errorMessage = ctx.getString(R.string.sc_fractional_quantity_amount_too_large)
            )
        }

        // check if the text is smaller than the allowed value
        val zeroFilledLength = if (cleanedDecimalPointInProposedText.contains('.')) {
            cleanedDecimalPointInProposedText.substringBefore('.').length + info.digitsAfterDecimalPoint
        } else {
            info.digitsBeforeDecimalPoint + info.digitsAfterDecimalPoint
        }

        /**
         * Example with 3 fraction digits and minValue 100: "0.0" fills to "0099" = 99 and is
         * rejected. "0.1" fills to "0199" = 199 and is kept.
         */
        val strWithZeroes = cleanedDecimalPointInProposedText
            .replace(".", "")
            .padEnd(length = zeroFilledLength, padChar = '9')

        val newValueMax = strWithZeroes.toInt()

        /**
         * A result of 0 means nothing was left to fill and every digit is zero, as in "0.00" with
         * 2 fraction digits.
         */
        if (newValueMax < info.minValue || newValueMax == 0) {
            return Result(
                isValid = false,
                replacementText = previousInput,
                errorMessage = if (info.minValue != 0) {
                    // minValue is shown in input format with its unit, e.g. 500 with 3 fraction
                    // digits shows as "0.500" followed by the unit.
                    val prettyValue = AddToCartActionInputFormatter
                        .convertValueToInput(
                            value = info.minValue,
                            digitsAfterDecimalPoint = info.digitsAfterDecimalPoint,
                            digitsBeforeDecimalPoint = info.digitsBeforeDecimalPoint
                        ) + " ${info.humanReadableUnit}"

                    ctx.getString(R.string.sc_weight_input_error_too_low, prettyValue)
                } else {
                    ctx.getString(R.string.sc_weight_input_error_invalid_input)
                }
            )
        }

        /**
         * value is scaled by 10^digitsAfterDecimalPoint. valueText keeps the period-normalized
         * text.
         */
        return Result(
            isValid = true,
            value = newValue,
            valueText = cleanedDecimalPointInProposedText
        )
    }

}
