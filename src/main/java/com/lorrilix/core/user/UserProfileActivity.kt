/*
 * A base profile screen. onCreate draws edge to edge, inflates the binding, applies insets, sets
 * up the toolbar, licences text, version and bottom button, and then observes viewModel.content,
 * passing each non-null list to the subclass's setupUserProfileContent. Subclasses supply the view
 * model, the bottom button and how content is shown. Row taps reach onOptionClick, which opens the
 * matching screen through IntentProvider.
 */
package com.lorrilix.core.user

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.RecyclerView
import at.quaratro.common.databinding.ScActivityUserProfileBinding
import com.lorrilix.core.IntentProvider
import com.lorrilix.core.LorrilixBaseActivity
import com.lorrilix.core.tracking.Track
import com.lorrilix.core.tracking.TrackingEvent
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.LorrilixImageProvider
import com.lorrilix.util.util.RuntimeUtils
import com.lorrilix.util.view.getSystemBars
import com.lorrilix.util.view.topInset

abstract class UserProfileActivity : LorrilixBaseActivity(), UserProfileAdapter.UserProfileListener {

    protected abstract val viewModel: UserProfileViewModel
    /**
     * This is assigned in onCreate. contentRv, bottomBtn and every setup method read it, so none
     * of them may run earlier.
     */
    protected lateinit var binding: ScActivityUserProfileBinding

    val contentRv: RecyclerView
        get() = binding.aupContentRV

    val bottomBtn: AppCompatButton
        get() = binding.aupBottomBtn

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With the decor no longer fitting system windows, content draws behind the bars, so the
        // listener below must add the padding itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = ScActivityUserProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Pads the app bar below the status bar and the content above the navigation bar
        fun setupInsets() {
            ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
                binding.appBarLayout.updatePadding(top = insets.topInset(resources))
                binding.aupContentLayout.updatePadding(bottom = insets.getSystemBars().bottom)
                // Returning CONSUMED stops the insets from being passed on to child views, so they
                // are not padded twice.
                WindowInsetsCompat.CONSUMED
            }
        }

        setupInsets()

        setupToolbar()
        setupOssLicencesButton()
        setupAppVersion()
        setupBottomButton()

        // The observer is tied to this activity's lifecycle. Null emissions are ignored, so the
        // last shown content stays on screen.
        viewModel.content.observe(this) { content ->
            if (content != null) {
                setupUserProfileContent(content)
            }
        }
    }

    private fun setupToolbar() {
        val binding = binding!!
        binding.aupToolbar.setNavigationIcon(LorrilixImageProvider.instance.getImageResId(LorrilixImage.BACK_ARROW_COLORED))
        setSupportActionBar(binding.aupToolbar)
    }

    protected open fun setupAppVersion() {
        binding.aupAppVersionTxt.text = RuntimeUtils.versionString(this)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so returning from a screen opened by onOptionClick logs
        // another profile view.
        Track.screenView(TrackingEvent.ScreenView.Profile)
    }

    protected open fun setupOssLicencesButton() {
        val binding = binding!!
        binding.aupOssLicensesTxt.paintFlags = binding.aupOssLicensesTxt.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        // The text is underlined yet hidden here. Subclasses that override this method can show
        // it.
        binding.aupOssLicensesTxt.visibility = View.GONE
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation behaves the same as the back action.
        onBackPressed()
        return true
    }

    /**
     * The option is the tapped row's type constant from UserProfileAdapter. Types with no screen,
     * such as TYPE_SECTION, do nothing.
     */
    override fun onOptionClick(option: Int) {
        when (option) {
            UserProfileAdapter.TYPE_PURCHASE_HISTORY ->
                startActivity(IntentProvider.getIntent(IntentProvider.Type.RECEIPT_LIST))
            UserProfileAdapter.TYPE_PAYMENT_METHODS ->
                startActivity(IntentProvider.getIntent(IntentProvider.Type.PAYMENT_METHODS))
            UserProfileAdapter.TYPE_MORE ->
                startActivity(IntentProvider.getIntent(IntentProvider.Type.MORE))
            else -> {
            }
        }
    }

    protected abstract fun setupBottomButton()
    protected abstract fun setupUserProfileContent(content: List<UserProfileContent>)
}
