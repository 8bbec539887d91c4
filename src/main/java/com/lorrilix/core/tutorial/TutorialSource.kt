package com.lorrilix.core.tutorial

/**
 * Marks a screen or controller that can be the source of a [TutorialEvent] sent to a
 * [TutorialEventListener].
 */
interface TutorialSource
