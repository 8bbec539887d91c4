/*
 * Checks that the tutorial repository's instance reports the tutorial as open until
 * setTutorialCompleted is called, and as completed afterwards. The context provider is set before
 * each test.
 */
package com.lorrilix.core.onboarding.tutorial

import android.app.Application
import com.lorrilix.util.util.ContextProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TutorialRepositoryTest {

    @Before
    fun setUp() {
        ContextProvider.applicationContext = RuntimeEnvironment.getApplication()
    }

    @Test
    fun `the tutorial counts as open until it is completed, and stays completed`() {
        assertFalse(TutorialRepository.instance.isTutorialCompleted())

        TutorialRepository.instance.setTutorialCompleted()

        assertTrue(TutorialRepository.instance.isTutorialCompleted())
        // Asked a second time to show that reading the flag does not reset the completed state.
        assertTrue(TutorialRepository.instance.isTutorialCompleted())
    }
}
