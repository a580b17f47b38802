/*
 * Keeps a filter row's title and separator views for rebinding.
 */
package de.pelbedor.schedule;

import android.view.View;
import android.widget.TextView;

class FilterItemHolder {
    TextView title;
    View separator;
}
