/*
 * Codes matched by name from JSON; warningMessage handles three specifically.
 */
package com.lorrilix.core.networking.address

enum class ValidationWarningErrorCode {
    NO_STREET_ADDRESS,
    CITY_DOES_NOT_MATCH,
    ZIP_CODE_DOES_NOT_MATCH,
    PARTIAL_MATCH,
    NO_RESULTS,
    UNKNOWN
}
