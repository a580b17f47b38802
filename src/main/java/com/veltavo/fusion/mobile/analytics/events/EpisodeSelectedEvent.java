package com.veltavo.fusion.mobile.analytics.events;

/**
 * Event carrying an episode picked from a series' episode list: its series title, season and
 * episode, joined as "series - season episode" for the label.
 */
public class EpisodeSelectedEvent
{

    private String seriesTitle;
    private String season;
    private String episode;

    /**
     * Values are stored as given; null or empty parts are neither checked nor replaced.
     */
    public EpisodeSelectedEvent(String seriesTitle, String season, String episode)
    {
        this.seriesTitle = seriesTitle;
        this.season = season;
        this.episode = episode;
    }

    public String getSeriesTitle()
    {
        return seriesTitle;
    }

    public String getSeason()
    {
        return season;
    }

    public String getEpisode()
    {
        return episode;
    }
}
