/*
 * Working replacement for org.lucasr.twowayview.TwoWayView: a vertical list on the platform
 * ListView (setAdapter, setSelection and the rest come from ListView), inflatable from XML.
 */
package org.lucasr.twowayview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class TwoWayView extends ListView {
    public TwoWayView(Context context) {
        super(context);
    }

    public TwoWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoWayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
