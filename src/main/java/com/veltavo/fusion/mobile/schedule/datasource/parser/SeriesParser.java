package com.veltavo.fusion.mobile.schedule.datasource.parser;

/*
 * Parses the listings XML of one series request into schedule items; the series listing has the
 * same elements as the day listing, without the series list.
 */
public class SeriesParser extends ScheduleXmlParser {

    /**
     * Every series parser passes the same fixed false flag to ScheduleXmlParser.
     */
    public SeriesParser() {
        super(false);
    }
}
