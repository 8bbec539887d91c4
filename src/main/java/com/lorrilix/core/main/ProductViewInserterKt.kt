package com.lorrilix.core.main

/**
 * @param view is set "activity_retain_scan_and_go_view" identifier ([R.id.activity_retain_scan_and_go_view])
 *
 * Use this to override the view inserter on activity launch and inject your custom view per default position.
 *
 * use [LorrilixConfig.Utils.withViewInserter] to override the view inserter.
 */

@Deprecated(message = "ProductViewInserter is deprecated", replaceWith = ReplaceWith("ScanOverlayInserter"))
typealias ProductViewInserter = ScanOverlayInserter
