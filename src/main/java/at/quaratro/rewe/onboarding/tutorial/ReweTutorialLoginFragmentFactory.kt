/*
 * Creates the login step that the tutorial fragment embeds.
 */
package at.quaratro.rewe.onboarding.tutorial

interface ReweTutorialLoginFragmentFactory {
    fun createFragment(): ReweTutorialLoginFragment
}
