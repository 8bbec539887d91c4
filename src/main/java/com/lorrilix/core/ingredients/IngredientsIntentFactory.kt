package com.lorrilix.core.ingredients

import android.content.Context
import android.content.Intent
import com.lorrilix.core.networking.cart.Ingredient

/**
 * Lets callers decide which screen opens for a product's ingredients.
 */
interface IngredientsIntentFactory {
    fun createIntent(context: Context, ingredients: List<Ingredient>): Intent
}
