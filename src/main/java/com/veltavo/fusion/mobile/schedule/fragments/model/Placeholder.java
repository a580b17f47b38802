package com.veltavo.fusion.mobile.schedule.fragments.model;

/**
 * Class with no members.
 */
public class Placeholder {

}
