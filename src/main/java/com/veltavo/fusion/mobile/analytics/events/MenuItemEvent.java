/*
 * Holds a clicked menu item's name, which AnalyticsTracker sends as the MenuItemClicked label.
 */
package com.veltavo.fusion.mobile.analytics.events;

public class MenuItemEvent
{

    private String itemName;

    public MenuItemEvent(String itemName)
    {
        this.itemName = itemName;
    }

    public String getItemName()
    {
        return itemName;
    }
}
