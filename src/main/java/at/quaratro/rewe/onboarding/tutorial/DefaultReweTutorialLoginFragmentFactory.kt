/*
 * Factory that returns a new DefaultReweTutorialLoginFragment from newInstance on each
 * createFragment call.
 */
package at.quaratro.rewe.onboarding.tutorial

class DefaultReweTutorialLoginFragmentFactory : ReweTutorialLoginFragmentFactory {
    override fun createFragment(): ReweTutorialLoginFragment {
        return DefaultReweTutorialLoginFragment.newInstance()
    }
}
