/*
 * Checks how ShoppingListQuantifier splits typed list text into a leading quantity and a title,
 * and how formatText puts a quantity back in front of a title.
 */
package com.lorrilix.core.shopping_list

import android.app.Application
import com.lorrilix.util.util.ContextProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShoppingListQuantifierTest {

    @Before
    fun setUp() {
        // Each test runs after this has given ContextProvider the Robolectric application, before
        // any quantifier call.
        ContextProvider.applicationContext = RuntimeEnvironment.getApplication()
    }

    @Test
    fun `a leading number with a known unit is the quantity`() {
        assertEquals(
            ShoppingListQuantifier.ShoppingListQuantifiedText("2 kg", "milk"),
            ShoppingListQuantifier.quantifyText("2 kg milk")
        )
        // A bare count with no unit still counts as the quantity.
        assertEquals(
            ShoppingListQuantifier.ShoppingListQuantifiedText("3", "apples"),
            ShoppingListQuantifier.quantifyText("3 apples")
        )
    }

    @Test
    fun `text without a leading number, or a number alone, has no quantity`() {
        // The spaces around the text are trimmed from the title.
        assertEquals(
            ShoppingListQuantifier.ShoppingListQuantifiedText(null, "bread"),
            ShoppingListQuantifier.quantifyText("  bread ")
        )
        // A number with nothing after it stays the title rather than becoming a quantity with an
        // empty title.
        assertEquals(
            ShoppingListQuantifier.ShoppingListQuantifiedText(null, "2"),
            ShoppingListQuantifier.quantifyText("2")
        )
    }

    @Test
    fun `a chosen quantity is shown before the item title`() {
        // The quantity comes first, separated by one space; with no quantity passed, the title
        // comes back unchanged.
        assertEquals("500g flour", ShoppingListQuantifier.formatText("flour", "500g").toString())
        assertEquals("flour", ShoppingListQuantifier.formatText("flour").toString())
    }
}
