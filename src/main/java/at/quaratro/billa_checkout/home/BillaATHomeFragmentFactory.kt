/*
 * Supplies BillaATHomeFragment wherever the shared ReweHomeFactory create() is called.
 */
package at.quaratro.billa_checkout.home

import at.quaratro.rewe.home.ReweHomeFactory

class BillaATHomeFragmentFactory : ReweHomeFactory() {
    override fun create(): BillaATHomeFragment {
        return BillaATHomeFragment.newInstance()
    }
}
