package com.lorrilix.core.search.no_barcode.special_input

import com.lorrilix.util.logging.LorrilixLogger
import kotlin.math.pow

/**
 * Keeps the old name compiling; both names refer to the same object.
 */
@Deprecated("`WeightInputFormatter` has been renamed to `AddToCartActionInputFormatter`")
internal typealias WeightInputFormatter = AddToCartActionInputFormatter

internal object AddToCartActionInputFormatter {

    const val formatStringDelimiter = '.'

    /**
     * converts a text from an editText into an internal value that has precision more digits than the value in the
     * editText. example: input "123.45" with precision = 2 will create the internal value 12345.
     * this function creates precise results compared to multiplying doubles.
     */
    fun convertInputToValue(input: String, precision: Int): Int? {
        // Commas become periods first, so "1,5" and "1.5" parse alike.
        val cleanedInput = cleanLocaleSpecificDecimalPoint(input)

        // Only a validity gate. The parsed double is discarded, and the value is built from the
        // digit strings to avoid floating point error.
        cleanedInput.toDoubleOrNull() ?: run {
            LorrilixLogger.e(message = "Tried to convert '$input' to value, but '$input' is not a valid double value.")
            return null
        }

        val splitFormat = cleanedInput.split(formatStringDelimiter)

        // Integer part scaled by 10^precision: "123.45" with precision 2 gives 123 * 100 = 12300.
        // An empty integer part, as in ".5", counts as 0.
        var value = (splitFormat[0].toIntOrNull() ?: 0) * 10.0.pow(precision).toInt()

        if (splitFormat.size > 1) {
            // cap the input at the max length that is allowed, this value will be set as the value afterwards and
            // not allow any precision other than that. we also pad the string with zeroes because toIntOrNull doesnt
            // interpret 0.5 and 0.50 as same numbers with different zeroes suffix.
            val paddedFractionalInput = if (splitFormat[1].length > precision) {
                LorrilixLogger.e(message = "Input to value formatter has more than " +
                        "$precision digits precision ($input). The precision will be cut off at " +
                        "$precision digits."
                )

                // Extra digits are cut, not rounded: "1.239" with precision 2 keeps "23", giving
                // 123.
                splitFormat[1].substring(startIndex = 0, endIndex = precision)
            } else {
                splitFormat[1]
            }.padEnd(precision, '0')

            // The padded fraction is already in scaled units: "1.5" with precision 2 pads to "50",
            // giving 100 + 50 = 150.
            value += paddedFractionalInput.toIntOrNull() ?: 0
        }

        return value
    }

    /**
     * converts a value to a text that goes into an editText. for that the final digit is appended to the text.
     * example: value = 123456, digitsAfterDecimalPoint = 3, digitsBeforeDecimalPoint = 3 will result in the text
     * "123.456".
     */
    fun convertValueToInput(value: Int, digitsBeforeDecimalPoint: Int, digitsAfterDecimalPoint: Int): String {
        val valueString = value
            .toString()
            // trim the right side if the string is longer than we allow
            .let {
                val maxAllowedIntLength = digitsBeforeDecimalPoint + digitsAfterDecimalPoint
                if (it.length > (maxAllowedIntLength)) {
                    // Keeps the leftmost digits and drops trailing ones, so the magnitude shrinks.
                    it.substring(0, maxAllowedIntLength)
                } else {
                    it
                }
            }
            // add zeroes to the left side if the length is shorter than the digits after comma amount
            .let {
                if (it.length <= digitsAfterDecimalPoint) {
                    // Guarantees at least one digit before the point: value 5 with 3 fraction
                    // digits becomes "0005", then "0.005".
                    it.padStart(length = digitsAfterDecimalPoint + 1, padChar = '0')
                } else {
                    it
                }
            }

        // With no fraction digits, no delimiter is emitted.
        return if (digitsAfterDecimalPoint == 0) {
            valueString
        } else {
            val strWithDecimalSeparator = "" +
                    valueString.substring(0, valueString.length - digitsAfterDecimalPoint) +
                    formatStringDelimiter +
                    valueString.substring(valueString.length - digitsAfterDecimalPoint)

            strWithDecimalSeparator
        }
    }

    /**
     * replaces a comma as decimal point with a period, used to unify the decimal point symbol.
     */
    fun cleanLocaleSpecificDecimalPoint(input: String): String {
        // Only commas are replaced. Any other separator is left as it is and fails parsing.
        return input.replace(',', formatStringDelimiter)
    }

}
