/*
 * Supplies the login step of the shared onboarding tutorial. Each call to createFragment builds a
 * fresh BillaATTutorialLoginFragment through its newInstance factory.
 */
package at.quaratro.billa_checkout.onboarding.tutorial

import at.quaratro.rewe.onboarding.tutorial.ReweTutorialLoginFragment
import at.quaratro.rewe.onboarding.tutorial.ReweTutorialLoginFragmentFactory

class BillaATTutorialLoginFragmentFactory : ReweTutorialLoginFragmentFactory {
    override fun createFragment(): ReweTutorialLoginFragment {
        return BillaATTutorialLoginFragment.newInstance()
    }
}
