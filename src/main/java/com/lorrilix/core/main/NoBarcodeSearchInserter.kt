/*
 * Wraps the view inserter that places a no-barcode search view into the screen.
 */
package com.lorrilix.core.main

import com.lorrilix.core.search.no_barcode.NoBarcodeSearchController

class NoBarcodeSearchInserter(
    val noBarcodeSearchViewInserter: NoBarcodeSearchController.NoBarcodeSearchViewInserter
)
