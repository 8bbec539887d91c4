package com.lorrilix.core.onboarding.tutorial

import com.lorrilix.util.util.mutableLazy

/**
 * Provider class that serves an implementation of [TutorialContentFactory] and forwards the default
 * implementation if no implementation has been set.
 */
class TutorialContentFactoryProvider {

	/**
	 * The default factory is built only on first read if none was assigned; assigning replaces it.
	 */
	companion object {

		/**
		 * Check if there is another [TutorialContentFactory] implementation to be used or use the default implementation.
		 */
		@JvmStatic
		var factory: TutorialContentFactory by mutableLazy { DefaultTutorialContentFactory() }

	}

}
