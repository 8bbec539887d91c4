package com.lorrilix.core.guide

/**
 * The state GuideRepository gives each GuideStep: done, next to do, or not reachable yet.
 */
enum class StepState {
    LOCKED,
    UNLOCKED,
    COMPLETED
}
