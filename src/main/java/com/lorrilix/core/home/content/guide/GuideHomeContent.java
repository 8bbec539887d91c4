/*
 * Abstract home content base whose constructor takes a GuidePresenter and keeps it in a private
 * field.
 */
package com.lorrilix.core.home.content.guide;

import com.lorrilix.core.home.content.HomeContent;

public abstract class GuideHomeContent extends HomeContent {

    public interface GuidePresenter {
        void showGuide();
    }

    private GuidePresenter mGuidePresenter;

    public GuideHomeContent(GuidePresenter presenter) {
        mGuidePresenter = presenter;
    }
}
