package com.veltavo.fusion.mobile.schedule.fragments.model;

/**
 * Second event type with no payload.
 */
public class EmptyEvent2 {

}
