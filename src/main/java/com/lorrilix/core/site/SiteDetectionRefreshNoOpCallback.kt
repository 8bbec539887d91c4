package com.lorrilix.core.site

/**
 * @suppress This class is not intended for external access. It is only used internally in the core module.
 */
internal object SiteDetectionRefreshNoOpCallback : (Int) -> Unit {
    /**
     * The Int argument is discarded, and calls have no effect.
     */
    override fun invoke(p1: Int) {
        // nothing to do
    }
}
