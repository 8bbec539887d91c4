/*
 * Shows a list of ingredients, passed in through the launching intent, in a vertical RecyclerView
 * with a custom divider and a back-arrow toolbar. createIntent packs the list into a parcelable
 * extra under a private key. onCreate sets up the binding, toolbar and list, then reads that extra
 * back and hands it to the adapter.
 */
package com.lorrilix.core.ingredients

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import at.quaratro.common.R
import at.quaratro.common.databinding.ScActivityIngredientsBinding
import com.lorrilix.core.networking.cart.Ingredient
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.LorrilixImageProvider

open class IngredientsActivity : AppCompatActivity() {

    private lateinit var binding: ScActivityIngredientsBinding

    private lateinit var adapter: IngredientsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ScActivityIngredientsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()

        binding.afIngredientsRv.layoutManager = LinearLayoutManager(this)
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)

        // If the divider drawable can't be found, the decoration keeps its default divider instead
        // of failing.
        ContextCompat.getDrawable(this, R.drawable.sc_drawable_cart_list_divider)?.let { divider.setDrawable(it) }
        binding.afIngredientsRv.addItemDecoration(divider)

        adapter = IngredientsAdapter()
        binding.afIngredientsRv.adapter = adapter

        val extras = intent.extras

        // The adapter is only fed when the extra key is present; an intent built without
        // createIntent leaves the list as the adapter starts.
        if(extras != null && extras.containsKey(INGREDIENTS_EXTRAS)){
            adapter.setIngredients(extras.getParcelableArrayList(INGREDIENTS_EXTRAS))
        }
    }

    /**
     * Maps the toolbar's up arrow to back navigation; returning true marks the event as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Reads binding, so it must run after the binding is inflated in onCreate.
     */
    protected fun setupToolbar() {
        binding.afToolbar.setNavigationIcon(
            LorrilixImageProvider.getInstance().getImageResId(LorrilixImage.BACK_ARROW_COLORED)
        )
        setSupportActionBar(binding.afToolbar)
    }

    companion object{

        private const val INGREDIENTS_EXTRAS = "ingredients_extras"

        fun createIntent(context: Context, ingredients: List<Ingredient>): Intent {
            val intent = Intent(context, IngredientsActivity::class.java)
            // The list is copied into an ArrayList because the extra API takes that type, which
            // requires Ingredient to be Parcelable.
            intent.putParcelableArrayListExtra(INGREDIENTS_EXTRAS, ArrayList(ingredients))
            return intent
        }
    }
}
