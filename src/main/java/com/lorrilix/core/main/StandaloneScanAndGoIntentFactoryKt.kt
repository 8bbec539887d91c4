/*
 * Deprecated aliases keep the old factory names compiling; each maps directly to its replacement
 * type, so the IDE's ReplaceWith can rewrite usages.
 */
package com.lorrilix.core.main

@Deprecated(message = "DefaultLorrilixMainIntentFactory is deprecated.", replaceWith = ReplaceWith("DefaultStandaloneScanAndGoIntentFactory"))
typealias DefaultLorrilixMainIntentFactory = DefaultStandaloneScanAndGoIntentFactory

@Deprecated(message = "LorrilixMainIntentFactory is deprecated.", replaceWith = ReplaceWith("StandaloneScanAndGoIntentFactory"))
typealias LorrilixMainIntentFactory = StandaloneScanAndGoIntentFactory
