/*
 * Supplies the login fragment that ReweLoginActivity adds on first creation.
 */
package at.quaratro.rewe.onboarding.login

interface ReweLoginFragmentFactory {
    fun getFragment(): ReweLoginFragment
}
