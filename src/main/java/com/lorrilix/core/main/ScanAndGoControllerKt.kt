/*
 * Adds an overload that inserts a view with no position given.
 */
package com.lorrilix.core.main

import android.view.View

fun ViewInserter.insertView(view: View) {
    insertView(view, null)
}
