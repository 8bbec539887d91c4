/*
 * Hosts settings screens beneath a toolbar in a window drawn edge to edge. onCreate inflates the
 * binding first, because the inset, toolbar and fragment steps all read it. It then places a
 * SettingsFragment in the container, and subclasses can swap that first screen by overriding
 * loadContentFragment. Fragments set their titles through the overridden setTitle, which writes to
 * the toolbar rather than the window title.
 */
package com.lorrilix.core.debug.settings

import android.os.Bundle
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

import at.quaratro.common.R
import at.quaratro.common.databinding.ScActivitySettingsBinding

import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.LorrilixImageProvider
import com.lorrilix.util.view.topInset

open class SettingsActivity : AppCompatActivity() {

    protected lateinit var binding: ScActivitySettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ScActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Once the window stops fitting system bars, content would run under the status bar; the
        // inset listener below moves the toolbar down instead.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setupInsets()
        setupToolbar()
        loadContentFragment()
    }

    private fun setupInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            with(binding.asToolbar.layoutParams as ViewGroup.MarginLayoutParams) {
                // The margin is recomputed on every insets pass, so rotation or bar changes keep
                // the toolbar clear of the top inset.
                topMargin = insets.topInset(resources)
                binding.asToolbar.layoutParams = this
            }

            // Returning CONSUMED stops the insets from being dispatched further to child views.
            WindowInsetsCompat.CONSUMED
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun setTitle(titleId: Int) {
        binding.asToolbar.setTitle(titleId)
    }

    private fun setupToolbar() {
        binding.asToolbar.setNavigationIcon(
            LorrilixImageProvider.getInstance()
                .getImageResId(LorrilixImage.BACK_ARROW_COLORED)
        )
        setSupportActionBar(binding.asToolbar)
    }

    protected open fun loadContentFragment() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.as_container_lyt, SettingsFragment())
            .commit()
    }
}
