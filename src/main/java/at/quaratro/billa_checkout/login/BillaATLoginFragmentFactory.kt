/*
 * Supplies the login screen to the shared onboarding flow by returning a new BillaATLoginFragment
 * for each request.
 */
package at.quaratro.billa_checkout.login

import at.quaratro.rewe.onboarding.login.ReweLoginFragment
import at.quaratro.rewe.onboarding.login.ReweLoginFragmentFactory

class BillaATLoginFragmentFactory: ReweLoginFragmentFactory {
    override fun getFragment(): ReweLoginFragment {
        return BillaATLoginFragment()
    }
}
