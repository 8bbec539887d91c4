/*
 * A mutable holder; replace factory before the tutorial view is created.
 */
package at.quaratro.rewe.onboarding.tutorial

object ReweTutorialLoginFragmentProvider {
    var factory: ReweTutorialLoginFragmentFactory = DefaultReweTutorialLoginFragmentFactory()
}
