/*
 * Marker type with no fields, for an event that carries no data.
 */
package com.veltavo.fusion.mobile.schedule.fragments.model;

public class EmptyEvent {

}
