/*
 * One profile row: a type code, a display title and an enabled flag.
 */
package com.lorrilix.core.user

data class UserProfileContent(val type: Int, val title: String, val enabled: Boolean)
