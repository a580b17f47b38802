/*
 * Backs a filter list of series entries mixed with header rows and supplies fast-scroll sections
 * from the header titles. The constructor walks the items once, recording the position of each
 * title's first header and the section counter in effect at each position. It then sorts the
 * distinct titles into the section array. getView styles header and item rows with separate
 * colours.
 */
package de.pelbedor.schedule;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.veltavo.fusion.mobile.SettingsAccessor;
import com.veltavo.fusion.mobile.schedule.datasource.model.SeriesFilterItem;
import com.dni.vod.tlc.de.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Filter adapter which adds section indexer information for fast scrolling by sections.
 * Repeated header titles map to the position of their first occurrence.
 */

public class ScheduleFilterAdapter extends ArrayAdapter<SeriesFilterItem> implements SectionIndexer {
    private final Context context;
    private final int layoutResource;
    private final List<SeriesFilterItem> items;

    /**
     * The section number in effect at each position; entries before the first header get -1.
     */
    private final int[] sectionForPosition;
    /**
     * Only a title's first header position is stored; later headers with the same title are not
     * added.
     */
    private final HashMap<String, Integer> firstPositionByTitle;
    private final String[] sectionTitles;

    private int itemTextColor;
    private int headerTextColor;
    private int headerBackgroundColor;
    private int separatorColor;

    public ScheduleFilterAdapter(Context context, int layoutResource, List<SeriesFilterItem> items) {
        super(context, layoutResource, items);

        this.context = context;
        this.layoutResource = layoutResource;
        this.items = items;

        sectionForPosition = new int[items.size()];
        firstPositionByTitle = new HashMap<String, Integer>();
        // Counts distinct titles in order of first appearance, starting below zero so the first
        // header becomes section 0.
        int sectionCounter = -1;

        // create section data

        for (int posCounter = 0; posCounter < items.size(); ++posCounter) {
            if (items.get(posCounter).isHeader()) {
                String title = items.get(posCounter).getHeaderTitle();
                // A repeated title opens no section: with headers A at 0, B at 2 and A at 4,
                // positions 0 to 1 map to 0 and positions 2 to 5 map to 1.
                if (!firstPositionByTitle.containsKey(title)) {
                    firstPositionByTitle.put(title, posCounter);
                    ++sectionCounter;
                }
            }
            sectionForPosition[posCounter] = sectionCounter;
        }

        // create sorted string array for titles

        ArrayList<String> list = new ArrayList<String>(firstPositionByTitle.keySet());
        // Sorted titles index getSections and getPositionForSection, while sectionForPosition
        // numbers sections by first appearance; the two match when headers first appear in
        // alphabetical order.
        Collections.sort(list);
        // With no headers, toArray fills the given one-slot array, so getSections returns a single
        // null entry.
        sectionTitles = list.toArray(new String[1]);

        loadColors();
    }

    private void loadColors() {
        headerTextColor = SettingsAccessor.getColor("c3");
        headerBackgroundColor = SettingsAccessor.getColor("c5");
        itemTextColor = SettingsAccessor.getColor("c4");
        separatorColor = SettingsAccessor.getColor("c2");
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater;
        FilterItemHolder holder;

        if (view == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(layoutResource, null);

            holder = new FilterItemHolder();
            holder.title = (TextView) view.findViewById(R.id.filter_item_title);
            holder.separator = view.findViewById(R.id.filter_item_separator);
            view.setTag(holder);
        } else {
            holder = (FilterItemHolder) view.getTag();
        }

        SeriesFilterItem data = items.get(position);
        if (data != null) {
            if (data.isHeader()) {
                view.setBackgroundColor(headerBackgroundColor);
                holder.title.setTextColor(headerTextColor);
                holder.title.setText(data.getHeaderTitle());
                holder.separator.setBackgroundColor(separatorColor);
            } else {
                // Item rows also use the header background; they differ only in text colour, text
                // source and a transparent separator.
                view.setBackgroundColor(headerBackgroundColor);
                holder.title.setTextColor(itemTextColor);
                holder.title.setText(data.getTitle());
                holder.separator.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        return view;
    }

    /*
     * Implements the SectionIndexer methods
     */

    @Override
    public int getPositionForSection(int section) {
        // Looks up the sorted title and returns its first header position; a section outside the
        // array throws.
        return firstPositionByTitle.get(sectionTitles[section]);
    }

    @Override
    public int getSectionForPosition(int pos) {
        // Reads the table built in the constructor, so the position must be within the list size
        // at construction.
        return sectionForPosition[pos];
    }

    @Override
    public Object[] getSections() {
        return sectionTitles;
    }
}
