/*
 * Holds the global login fragment factory; ReweLoginActivity needs it non-null.
 */
package at.quaratro.rewe.onboarding.login

open class ReweLoginFragmentProvider {

    companion object {
        @JvmStatic
        var factory: ReweLoginFragmentFactory? = null
    }
}
