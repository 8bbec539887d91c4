package com.lorrilix.core

import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.util.BaseApplication

abstract class LorrilixBaseCheckoutApplication : BaseApplication() {

    abstract fun registerTracker()

    override fun onCreate() {
        super.onCreate()

        // Subclass doSetup runs before registerTracker within the setup block.
        LorrilixCoreSetup.doSetup(this, LorrilixSettings.serverUrl) {
            doSetup()
            registerTracker()
        }

        // Called after LorrilixCoreSetup.doSetup has returned.
        onSetupComplete()
    }

    /**
     * Override this method to configure additional things during the core setup,
     * before the tracker is registered.
     */
    open fun doSetup() {
        // nothing to do
    }

    /**
     * Override this method to act once the core setup call has returned.
     */
    open fun onSetupComplete() {
        // nothing to do
    }
}
