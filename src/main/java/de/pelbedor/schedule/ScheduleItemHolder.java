/*
 * Keeps a schedule row's icon, text views and two coloured blocks so ScheduleAdapter can rebind
 * recycled rows without lookups.
 */
package de.pelbedor.schedule;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ScheduleItemHolder {
  ImageView clockIcon;
  TextView titleView;
  TextView timeView;
  TextView dateView;
  TextView descriptionView;
  RelativeLayout leftBlock;
  RelativeLayout rightBlock;
}
