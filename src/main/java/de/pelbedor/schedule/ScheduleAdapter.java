/*
 * Renders schedule listings as rows with a time label, an optional date, a title, a description
 * and a clock icon that shows when a reminder is set. Colours are read from settings once at
 * construction. The row at selectedPosition keeps transparent left and right blocks while other
 * rows get the dimmed colour. setSelectedPosition redraws the list at once, but setShowDates takes
 * effect only on the next redraw.
 */
package de.pelbedor.schedule;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavo.fusion.mobile.FusionApp;
import com.veltavo.fusion.mobile.SettingsAccessor;
import com.veltavo.fusion.mobile.schedule.ScheduleUtils;
import com.veltavo.fusion.mobile.schedule.datasource.model.ScheduleItem;
import com.dni.vod.tlc.de.R;

import java.util.List;

public class ScheduleAdapter extends ArrayAdapter<ScheduleItem> {
  private final Context context;
  private final int layoutResource;
  private final List<ScheduleItem> items;
  /**
   * Starts at 0 and changes only through setSelectedPosition.
   */
  private int selectedPosition;
  private int backgroundColor;

  // layout preferences
  private int dimmedBackgroundColor;
  private int primaryTextColor;
  private int secondaryTextColor;
  private int descriptionTextColor;

  // dates
  private boolean showDates;

  public ScheduleAdapter(Context context, int layoutResource, List<ScheduleItem> items) {
    super(context, layoutResource, items);

    this.items = items;
    this.context = context;
    this.layoutResource = layoutResource;
    this.selectedPosition = 0;
    // Dates stay hidden until setShowDates(true).
    this.showDates = false;

    loadColors();
  }

  /**
   * Read once in the constructor; later changes to the settings colours do not reach this adapter.
   */
  private void loadColors() {
    backgroundColor = Color.TRANSPARENT;
    dimmedBackgroundColor = SettingsAccessor.getColor("c4");
    primaryTextColor = SettingsAccessor.getColor("c1");
    secondaryTextColor = SettingsAccessor.getColor("c1");
    descriptionTextColor = SettingsAccessor.getColor("c2");
  }

  public void setSelectedPosition(int position) {
    this.selectedPosition = position;
    // Redraws visible rows so the old and new selected rows swap their block colours.
    this.notifyDataSetChanged();
  }

  public int getSelectedPosition() {
    return selectedPosition;
  }

  public void setShowDates(boolean showDates) {
    // This does not notify the adapter, so visible rows change only on the next redraw, for
    // example after setSelectedPosition.
    this.showDates = showDates;
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
    LayoutInflater inflater;
    ScheduleItemHolder holder;

    if (view == null) {
      inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // Inflated without a parent, so the root's layout params are not applied here.
      view = inflater.inflate(layoutResource, null);

      holder = new ScheduleItemHolder();
      holder.clockIcon = (ImageView) view.findViewById(R.id.listing_clock_icon);
      holder.titleView = (TextView) view.findViewById(R.id.schedule_item_title);
      holder.timeView = (TextView) view.findViewById(R.id.schedule_item_time);
      holder.dateView = (TextView) view.findViewById(R.id.schedule_item_date);
      holder.descriptionView = (TextView) view.findViewById(R.id.listing_item_description);
      holder.leftBlock = (RelativeLayout) view.findViewById(R.id.schedule_left_block);
      holder.rightBlock = (RelativeLayout) view.findViewById(R.id.schedule_right_block);

      // The bitmap is set once per inflated row from the app's icon cache; binds only toggle its
      // visibility.
      holder.clockIcon.setImageBitmap(FusionApp.getIconL1Cache().get("clock-reminder"));

      view.setTag(holder);
    } else {
      holder = (ScheduleItemHolder) view.getTag();
    }

    ScheduleItem data = items.get(position);
    // A null entry leaves a recycled row as it was last bound; otherwise the background, colours
    // and texts below are all set again so nothing carries over.
    if (data != null) {

      // background handling
      view.setBackgroundColor(backgroundColor);

      // text colors
      if (position == selectedPosition) {
        // Primary and secondary text colours both come from c1, so selected and other rows differ
        // visibly only in their block backgrounds.
        holder.timeView.setTextColor(primaryTextColor);
        holder.dateView.setTextColor(primaryTextColor);
        holder.titleView.setTextColor(primaryTextColor);
        holder.descriptionView.setTextColor(descriptionTextColor);
        // Transparent blocks for the selected row, c4 for every other row.
        holder.leftBlock.setBackgroundColor(backgroundColor);
        holder.rightBlock.setBackgroundColor(backgroundColor);
      } else {
        holder.timeView.setTextColor(primaryTextColor);
        holder.dateView.setTextColor(primaryTextColor);
        holder.titleView.setTextColor(secondaryTextColor);
        holder.descriptionView.setTextColor(descriptionTextColor);
        holder.leftBlock.setBackgroundColor(dimmedBackgroundColor);
        holder.rightBlock.setBackgroundColor(dimmedBackgroundColor);
      }

      // clock icon
      if (data.isReminderSet()) {
        // INVISIBLE keeps the icon's space reserved in the layout when no reminder is set.
        holder.clockIcon.setVisibility(View.VISIBLE);
      } else {
        holder.clockIcon.setVisibility(View.INVISIBLE);
      }

      // time and date
      holder.timeView.setText(ScheduleUtils.getTimeLabel(data));

      // When dates are off, GONE frees the date view's space entirely.
      if (showDates) {
        holder.dateView.setText(data.formatDisplayDate());
        holder.dateView.setVisibility(View.VISIBLE);
      } else {
        holder.dateView.setVisibility(View.GONE);
      }

      String seriesTitle = data.getSeriesTitle();
      // With a series title, that title goes on top and the item title becomes the description, so
      // series "Series A" with title "Episode 3" shows "Series A" over "Episode 3"; otherwise the
      // description is cleared so recycled text does not linger.
      if (seriesTitle != null && !seriesTitle.isEmpty()) {
        holder.titleView.setText(seriesTitle);
        holder.descriptionView.setText(data.getTitle());
      } else {
        holder.titleView.setText(data.getTitle());
        holder.descriptionView.setText("");
      }
    }

    return view;
  }
}
