/*
 * Keeps a menu row's title view for rebinding.
 */
package de.pelbedor.schedule;

import android.widget.TextView;

class MenuItemHolder {
  TextView title;
}
