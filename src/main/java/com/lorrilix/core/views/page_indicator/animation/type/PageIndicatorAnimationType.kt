package com.lorrilix.core.views.page_indicator.animation.type

/**
 * How the selected dot of a PageIndicatorView moves to a newly selected page.
 */
enum class PageIndicatorAnimationType {
    /** It jumps there. */
    NONE,
    /** It stretches towards the new dot and then pulls its tail after it, like a worm. */
    WORM
}
