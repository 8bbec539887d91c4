package com.lorrilix.core.onboarding.tutorial;

/**
 * Supplies the pages of the onboarding tutorial, in page order.
 */
public interface TutorialContentFactory {
    TutorialItemContent[] getContent();
}
