/*
 * Closes the filter activity when the dismiss callback fires.
 */
package de.pelbedor.activities;

import com.veltavo.fusion.mobile.media.DismissListener;

class FilterCloseListener implements DismissListener {
    final FilterActivity activity;

    FilterCloseListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.finish();
    }
}
