/*
 * One-shot layout listener: after the tab container is first laid out, it scrolls the
 * TabScrollView so that the selected tab's left edge sits at the start of the view.
 */
package com.veltavo.fusion.mobile.schedule.fragments;

import android.view.ViewTreeObserver;

class ScrollToSelectedListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TabScrollView tabScrollView;

    ScrollToSelectedListener(TabScrollView tabScrollView) {
        this.tabScrollView = tabScrollView;
    }

    @Override
    public void onGlobalLayout() {
        if (this.tabScrollView.container.getViewTreeObserver().isAlive()) {
            // It removes itself first, so later layouts never jump the scroll back; refresh
            // registers a fresh one on its new container.
            this.tabScrollView.container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            if (this.tabScrollView.selectedTab != null) {
                this.tabScrollView.scrollTo(this.tabScrollView.selectedTab.getLeft(), 0);
            }
        }

    }
}
