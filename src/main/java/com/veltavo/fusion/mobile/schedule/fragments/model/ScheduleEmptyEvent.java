package com.veltavo.fusion.mobile.schedule.fragments.model;

/**
 * Posted when a loaded schedule has no programmes.
 */
public class ScheduleEmptyEvent {

}
