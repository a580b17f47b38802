/*
 * Carries a featured episode's title and detail. AnalyticsTracker joins them as "title - detail"
 * to label its FeaturedEpisodeSelected hit.
 */
package com.veltavo.fusion.mobile.analytics.events;

public class FeaturedEpisodeEvent
{

    private String title;
    private String detail;

    public FeaturedEpisodeEvent(String title, String detail)
    {
        this.title = title;
        this.detail = detail;
    }

    public String getTitle()
    {
        return title;
    }

    public String getDetail()
    {
        return detail;
    }
}
