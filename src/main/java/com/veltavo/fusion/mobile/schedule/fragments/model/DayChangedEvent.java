package com.veltavo.fusion.mobile.schedule.fragments.model;

/**
 * Posted when the listed day has passed or its list ran empty, so the day tabs start again.
 */
public class DayChangedEvent {

}
