/*
 * Strategy that turns a tab's date into the label text of its button.
 */
package com.veltavo.fusion.mobile.schedule.fragments;

import hirondelle.date4j.DateTime;

public interface TabFormatter {
    String format(DateTime date);
}
