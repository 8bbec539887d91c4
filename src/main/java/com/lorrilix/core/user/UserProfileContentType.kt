/*
 * Integer codes that classify UserProfileContent rows through their type field.
 */
package com.lorrilix.core.user

open class UserProfileContentType {
    companion object {
        const val USER_NAME_TYPE = 0
        const val SECTION_TYPE = 1
        const val RECEIPT_TYPE = 2
        const val PAYMENT_METHOD_TYPE = 3
        const val USER_EMAIL_TYPE = 5
        const val MORE_TYPE = 6
    }
}
