/*
 * Screen that lists a cart's promotions, each with its value, followed by their summed total.
 * Callers build the launch intent through createIntent, which packs the list as a serializable
 * array extra. onCreate reads that array back, hands it to CartPromotionsAdapter and adds a
 * divider decoration to the list. The layout draws edge to edge, so a window insets listener pads
 * the toolbar at the top and the list at the bottom.
 */
package com.lorrilix.core.cart.promotions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import at.quaratro.common.R
import at.quaratro.common.databinding.ScActivityCartPromotionsBinding
import com.lorrilix.core.networking.base.response.PromotionResponse
import com.lorrilix.util.decoration.SeparatorItemDecoration
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.LorrilixImageProvider
import com.lorrilix.util.view.getSystemBars
import com.lorrilix.util.view.topInset
import java.io.Serializable

class CartPromotionsActivity : AppCompatActivity() {

    private lateinit var binding: ScActivityCartPromotionsBinding

    companion object {
        private const val PROMOTIONS_EXTRAS = "promotions_extras"

        @JvmStatic
        fun createIntent(context: Context, promotions: List<PromotionResponse>): Intent {
            return Intent(context, CartPromotionsActivity::class.java).apply {
                // The list is turned into an array so the extra is stored as a Serializable.
                // onCreate casts it back to Array<PromotionResponse> under the same key.
                putExtra(PROMOTIONS_EXTRAS, promotions.toTypedArray() as Serializable)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ScActivityCartPromotionsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Turning off decor fitting lets content draw behind the system bars, which is why
        // setupInsets pads the views by hand.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        fun setupInsets() {
            ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
                binding.acpToolbar.updatePadding(top = insets.topInset(resources))
                binding.acpPromotionRv.updatePadding(bottom = insets.getSystemBars().bottom)
                // Returning CONSUMED stops the insets from being passed on to child views.
                WindowInsetsCompat.CONSUMED
            }
        }

        setupInsets()
        setupToolbar()

        binding.acpPromotionRv.run {
            val dividerDecoration = SeparatorItemDecoration(
                ContextCompat.getColor(this@CartPromotionsActivity, R.color.sc_cart_promotion_divider)
            )
            addItemDecoration(dividerDecoration)
        }

        val adapter = CartPromotionsAdapter()
        // Reads the array under the key that createIntent writes, then copies it into a list for
        // the adapter.
        val promotions = intent.getSerializableExtra(PROMOTIONS_EXTRAS) as Array<PromotionResponse>
        adapter.promotions = promotions.toList()

        binding.acpPromotionRv.adapter = adapter
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's up arrow behaves like the back button by going through the back
        // dispatcher.
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    private fun setupToolbar() {
        val backArrowIcon = LorrilixImageProvider.instance.getImageResId(LorrilixImage.BACK_ARROW_COLORED)
        binding.acpToolbar.setNavigationIcon(backArrowIcon)
        setSupportActionBar(binding.acpToolbar)
    }
}
