/*
 * Has no fields or methods, so an instance carries only its type.
 */
package com.veltavo.fusion.mobile.schedule.datasource.wrapper;

public class EmptyWrapper {
}
