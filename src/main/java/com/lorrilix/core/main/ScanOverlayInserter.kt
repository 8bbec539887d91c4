package com.lorrilix.core.main

import android.view.View

/**
 * @param view is set "scan_and_go_overlay" identifier ([R.id.scan_and_go_overlay])
 *
 * Use this to override the view inserter on activity launch and inject your custom view per default position.
 *
 * use [LorrilixConfig.Utils.withViewInserter] to override the view inserter.
 */
interface ScanOverlayInserter {

    fun addProductItemView(view: View)

    /**
     * Removal takes the View itself rather than an index, so an implementation has to find it.
     */
    fun removeProductItemView(view: View)

}
