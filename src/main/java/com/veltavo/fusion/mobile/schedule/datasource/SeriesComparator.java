/*
 * Orders series filter items by header title, and by display title when the headers are equal.
 * Both comparisons use String.compareTo, so the order is case-sensitive and based on character
 * values.
 */
package com.veltavo.fusion.mobile.schedule.datasource;

import com.veltavo.fusion.mobile.schedule.datasource.model.SeriesFilterItem;

import java.util.Comparator;

final class SeriesComparator implements Comparator<SeriesFilterItem> {

    @Override public int compare(SeriesFilterItem lhs, SeriesFilterItem rhs) {
        return compareSeries(lhs, rhs);
    }

    public int compareSeries(SeriesFilterItem lhs, SeriesFilterItem rhs) {
        final int titlesCompared = lhs.getHeaderTitle().compareTo(rhs.getHeaderTitle());
        return titlesCompared == 0 ? lhs.getDisplayTitle().compareTo(rhs.getDisplayTitle()) : titlesCompared;
    }
}
