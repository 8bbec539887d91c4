/*
 * Checks PreferencesUtil's typed getters and setters on the Robolectric application. Values come
 * back under their keys, also through a second instance, and the nullable int getter treats a
 * stored -1 like a missing key.
 */
package com.lorrilix.util.util

import android.app.Application
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PreferencesUtilTest {
    private val preferences = PreferencesUtil.of(RuntimeEnvironment.getApplication())

    @Test
    fun `values read back under the key they were stored with`() {
        preferences.putLong("last_check", 42L)
        preferences.putBool("auto_scan", true)

        // A second PreferencesUtil over the same application reads what the first one wrote.
        assertEquals(42L, PreferencesUtil.of(RuntimeEnvironment.getApplication()).getLong("last_check", 0L))
        assertEquals(true, preferences.getBool("auto_scan", false))
    }

    @Test
    fun `a stored -1 and a missing int both read as absent`() {
        preferences.putInt("count", -1)

        // A stored -1 reads as null, the same as the missing key below.
        assertNull(preferences.getInt("count", null as Int?))
        assertNull(preferences.getInt("missing", null as Int?))
        // For a missing key, a non-null default is returned as given.
        assertEquals(3, preferences.getInt("missing", 3 as Int?))
    }
}
