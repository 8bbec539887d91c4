/*
 * Login step contract: implementers expose their Fragment and signal completion by posting an
 * empty result under RESULT_KEY.
 */
package at.quaratro.rewe.onboarding.tutorial

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult

interface ReweTutorialLoginFragment {

    val fragment: Fragment

    fun Fragment.setTutorialLoginResult() {
        setFragmentResult(RESULT_KEY, Bundle())
    }

    companion object {
        const val RESULT_KEY = "tutorial_login_result"
    }
}
