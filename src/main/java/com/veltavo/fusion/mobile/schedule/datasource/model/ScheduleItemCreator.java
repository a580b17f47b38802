/*
 * Parcelable factory behind ScheduleItem.CREATOR. It builds items through the Parcel constructor
 * and allocates typed arrays for Android's array unparceling.
 */
package com.veltavo.fusion.mobile.schedule.datasource.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ScheduleItemCreator implements Parcelable.Creator {
    public Object createFromParcel(Parcel parcel) {
        return createScheduleItem(parcel);
    }

    public ScheduleItem createScheduleItem(Parcel parcel) {
        return new ScheduleItem(parcel);
    }

    public Object[] newArray(int size) {
        // Returns a real ScheduleItem[] so callers can cast the result to that array type.
        return newScheduleItemArray(size);
    }

    public ScheduleItem[] newScheduleItemArray(int size) {
        return new ScheduleItem[size];
    }
}
