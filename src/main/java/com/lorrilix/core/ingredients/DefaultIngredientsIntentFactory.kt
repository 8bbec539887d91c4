/*
 * Default IngredientsIntentFactory: every request opens IngredientsActivity with the given
 * ingredient list, using that activity's createIntent.
 */
package com.lorrilix.core.ingredients

import android.content.Context
import android.content.Intent
import com.lorrilix.core.networking.cart.Ingredient

class DefaultIngredientsIntentFactory : IngredientsIntentFactory {
    override fun createIntent(context: Context, ingredients: List<Ingredient>): Intent {
        return IngredientsActivity.createIntent(context, ingredients)
    }
}
