/*
 * Click handler bound to a single tab button; it keeps the date that tab was built for and passes
 * the clicked view and that date to TabScrollView.selectTab.
 */
package com.veltavo.fusion.mobile.schedule.fragments;

import android.view.View;

import hirondelle.date4j.DateTime;

class TabClickListener implements View.OnClickListener {
    final TabScrollView tabScrollView;
    final DateTime time;

    TabClickListener(TabScrollView tabScrollView, DateTime time) {
        this.tabScrollView = tabScrollView;
        this.time = time;
    }

    @Override
    public void onClick(View v) {
        this.tabScrollView.selectTab(v, this.time);
    }
}
