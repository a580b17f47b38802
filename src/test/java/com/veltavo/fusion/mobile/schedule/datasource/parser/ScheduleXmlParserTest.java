/*
 * Parses one fixed XML day listing with ScheduleXmlParser and SeriesParser. The day parser is
 * expected to read the UTC offset, the programmes under get-listings-by-day and, unless built with
 * false, the series under controls. The series parser reads only the programmes. Content under
 * unknown elements is ignored, and escaped entities are decoded.
 */
package com.veltavo.fusion.mobile.schedule.datasource.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.pelbedor.feed.FeedTestEnv;
import com.veltavo.fusion.mobile.schedule.datasource.model.ScheduleItem;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScheduleXmlParserTest {

    /**
     * Holds a programme inside an unknown element that must not be counted, a full programme, one
     * with only an id and start time, and two series sharing a title.
     */
    private static final String LISTING = "<dni-listings><unknown><programme/></unknown>"
            + "<get-listings-by-day><utc-offset>2</utc-offset><channel-code>"
            + "<programme><programme_id>2024013120</programme_id><series_id>104</series_id>"
            + "<start-time><raw>2015</raw></start-time><date><raw>31012024</raw></date>"
            + "<duration-time>45</duration-time><series-title>Haus &amp; Hof</series-title>"
            + "<programme-title>Der Keller</programme-title><programme-description>Aus dem Keller.</programme-description>"
            + "<schedule-id>S1</schedule-id><rating>12</rating></programme>"
            + "<programme><programme_id>2024013121</programme_id><start-time><raw>2100</raw></start-time></programme>"
            + "</channel-code></get-listings-by-day>"
            + "<controls><other-series><series series-id=\"104\">Haus &amp; Hof</series>"
            + "<series series-id=\"105\">Haus &amp; Hof</series></other-series></controls></dni-listings>";

    @BeforeClass
    public static void startService() {
        FeedTestEnv.startService();
    }

    /**
     * A new stream for each parse, since parsing consumes it.
     */
    private static ByteArrayInputStream listing() {
        return new ByteArrayInputStream(LISTING.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void dayListingGivesProgrammesOffsetAndSeries() throws Exception {
        FeedTestEnv.loadSettings();
        final ScheduleXmlParser parser = new ScheduleXmlParser();
        parser.parse(listing());

        assertEquals(2, parser.getUtcOffset());
        // Two, not three: the programme under the unknown element is skipped.
        assertEquals(2, parser.getScheduleItems().size());
        final ScheduleItem item = parser.getScheduleItems().get(0);
        // The programme id is read as a long.
        assertEquals(2024013120L, item.getProgrammeId());
        assertEquals("104", item.getSeriesId());
        // The &amp; in the XML comes back as &.
        assertEquals("Haus & Hof", item.getSeriesTitle());
        assertEquals("Der Keller", item.getTitle());
        assertEquals("Aus dem Keller.", item.getProgrammeDescription());
        assertEquals("S1", item.getScheduleId());
        assertEquals(45, item.getDuration());
        // missing elements keep the defaults
        assertEquals("", parser.getScheduleItems().get(1).getTitle());

        // The two entries with the same title stay separate here.
        assertEquals(2, parser.getSeriesList().size());
        assertEquals("105", parser.getSeriesList().get(1).getSeriesIds());
        assertEquals("Haus & Hof", parser.getSeriesList().get(1).getTitle());

        // Built with false, the parser skips the series list but still reads the programmes.
        final ScheduleXmlParser withoutControls = new ScheduleXmlParser(false);
        withoutControls.parse(listing());
        assertEquals(2, withoutControls.getScheduleItems().size());
        assertTrue(withoutControls.getSeriesList().isEmpty());
    }

    @Test
    public void seriesListingGivesItsProgrammesOnly() throws Exception {
        FeedTestEnv.loadSettings();
        final SeriesParser parser = new SeriesParser();
        parser.parse(listing());

        // The same programmes as the day parser, and no series.
        assertEquals(2, parser.getScheduleItems().size());
        assertEquals("Der Keller", parser.getScheduleItems().get(0).getTitle());
        assertTrue(parser.getSeriesList().isEmpty());
    }
}
