/*
 * Hosts ShoppingListFragment as the only content of a plain activity.
 */
package com.lorrilix.core.shopping_list

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

class ShoppingListActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val shoppingListFragment = ShoppingListFragment()
        // Replacing into android.R.id.content puts the fragment straight into the activity's root
        // view, so no layout file is needed.
        supportFragmentManager
                .beginTransaction()
                .replace(android.R.id.content, shoppingListFragment)
                .commit()
    }
}
