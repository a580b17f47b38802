/*
 * Shows Screen entries as menu rows. Each newly inflated row gets a selector background and text
 * colour states built from settings colours c1 and c4, and every bind sets the row's localized
 * screen title.
 */
package de.pelbedor.schedule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.veltavo.fusion.mobile.SettingsAccessor;
import com.veltavo.fusion.mobile.data.Screen;
import com.veltavo.fusion.mobile.media.Drawables;
import com.dni.vod.tlc.de.R;

import java.util.List;

public class MenuAdapter extends ArrayAdapter<Screen> {
  private final Context context;
  private final int layoutResource;
  private final List<Screen> screens;

  public MenuAdapter(Context context, int layoutResource, List<Screen> screens) {
    super(context, layoutResource, screens);

    this.context = context;
    this.layoutResource = layoutResource;
    this.screens = screens;
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
    LayoutInflater inflater;
    MenuItemHolder holder;

    if (view == null) {
      inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // Inflated without a parent, so the row root's layout params are not applied during
      // inflation.
      view = inflater.inflate(layoutResource, null);

      // Styling happens only at inflation, so recycled rows keep the colours they were created
      // with.
      view.setBackgroundDrawable(Drawables.createSelectorWithDefault(SettingsAccessor.getColor("c1"), SettingsAccessor.getColor("c4")));

      holder = new MenuItemHolder();
      holder.title = (TextView) view.findViewById(R.id.menu_item_title);

      holder.title.setTextColor(Drawables.createTextColors(SettingsAccessor.getColor("c4"), SettingsAccessor.getColor("c1")));

      view.setTag(holder);
    } else {
      holder = (MenuItemHolder) view.getTag();
    }

    Screen screen = screens.get(position);
    // A null entry keeps whatever title the recycled row last showed.
    if (screen != null) {
      holder.title.setText(SettingsAccessor.getLocalizedString(screen.title));
    }

    return view;
  }
}
