/*
 * Hosts the login screen, adding the fragment from the global factory into alContentLyt on first
 * creation only, since after recreation the fragment manager restores the existing one. The
 * factory must be set before launch, or the !! throws.
 */
package at.quaratro.rewe.onboarding.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import at.quaratro.rewe.R
import com.lorrilix.core.onboarding.BaseOnBoardingFragment

class ReweLoginActivity : AppCompatActivity(), BaseOnBoardingFragment.OnBoardingListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.alContentLyt, ReweLoginFragmentProvider.factory!!.getFragment())
                .commitAllowingStateLoss()
        }
    }

    /**
     * Step callbacks are ignored; the fragment finishes this activity itself on success.
     */
    override fun onStepCompleted(currentStep: BaseOnBoardingFragment) {
        // Not needed here
    }

    companion object {
        @JvmStatic
        fun createIntent(ctx: Context): Intent {
            return Intent(ctx, ReweLoginActivity::class.java)
        }
    }
}
