/*
 * An event type with no data, for cases where posting it is the whole message.
 */
package com.veltavo.fusion.mobile.events;

public class EmptyEvent {}
