/*
 * Lists the UI events that screens report to the tutorial system. Controllers compare against
 * these values to start, finish or cancel their tutorials.
 */
package com.lorrilix.core.tutorial

enum class TutorialEvent {
    SITE_AVAILABLE,
    SCAN_BUTTON_TAPPED,
    SCANNER_OPEN,
    SCANNER_CLOSED,
    RECEIPT_DOWNLOAD_FAILED,
    PAYMENT_SUCCESS_CLOSED,
    USER_PROFILE_TAPPED,
    SCAN_DETECTED,
    SCAN_COMPLETED,
    AUTO_SCAN_COMPLETED,
    INCREASED_QUANTITY,
    DECREASED_QUANTITY,
    QUANTITY_REPEATEDLY_CHANGED,
    QUICK_COUNT_COMPLETED,
    SCANNED_ITEM_APPEARED,
    SCANNED_ITEM_DISMISSED
}
