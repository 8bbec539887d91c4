/*
 * Base activity for scan screens; each subclass must supply a way to turn user interaction on or
 * off while a product animation runs.
 */
package com.lorrilix.core.scanning

import android.os.Bundle
import com.lorrilix.core.main.ControllerCompatActivity

abstract class ScanControllerActivity : ControllerCompatActivity() {
    abstract fun setUserInteractionEnabledWhileAnimatingProduct(isUserInteractionEnabled: Boolean)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
