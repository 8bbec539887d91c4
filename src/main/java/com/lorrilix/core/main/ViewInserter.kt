/*
 * A functional interface that inserts a view, optionally at a given integer position.
 */
package com.lorrilix.core.main

import android.view.View

fun interface ViewInserter {
    fun insertView(view: View, at: Int?)
}
