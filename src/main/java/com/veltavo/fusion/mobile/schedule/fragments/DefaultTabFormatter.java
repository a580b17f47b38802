/*
 * Fallback tab label formatter that TabScrollView installs when no other is set; it writes each
 * date as two-digit day, two-digit month and four-digit year, separated by dots.
 */
package com.veltavo.fusion.mobile.schedule.fragments;

import hirondelle.date4j.DateTime;

class DefaultTabFormatter implements TabFormatter {
    final TabScrollView tabScrollView;

    DefaultTabFormatter(TabScrollView tabScrollView) {
        this.tabScrollView = tabScrollView;
    }

    @Override
    public String format(DateTime date) {
        return date.format("DD.MM.YYYY");
    }
}
