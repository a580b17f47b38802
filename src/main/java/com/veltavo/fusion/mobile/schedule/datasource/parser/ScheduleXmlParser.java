/*
 * Reads a listings XML stream with a pull parser and collects every programme under every channel
 * into one list of schedule items. When controls are enabled, it also collects the series under
 * controls into a list of filter items. Each parse call starts fresh lists and walks the tree
 * top-down: every handler requires its own start tag, reads children until its end tag and skips
 * elements it does not know. The utc-offset value is only stored here and exposed through
 * getUtcOffset. Callers read the results through the getters after parse returns.
 */
package com.veltavo.fusion.mobile.schedule.datasource.parser;

import android.util.Xml;

import com.veltavo.fusion.mobile.media.XmlParserBase;
import com.veltavo.fusion.mobile.schedule.datasource.model.ScheduleItem;
import com.veltavo.fusion.mobile.schedule.datasource.model.SeriesFilterItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/*
 * Parses the schedule listings XML into schedule items and, when controls are enabled, the series list.
 */
public class ScheduleXmlParser extends XmlParserBase {
    protected static final String DNI_LISTINGS_TAG = "dni-listings";
    protected static final String GET_LISTINGS_BY_DAY_TAG = "get-listings-by-day";
    protected static final String UTC_OFFSET_TAG = "utc-offset";
    protected static final String CHANNEL_CODE_TAG = "channel-code";
    protected static final String PROGRAMME_TAG = "programme";
    protected static final String PROGRAMME_ID_TAG = "programme_id";
    protected static final String SERIES_ID_TAG = "series_id";
    protected static final String START_TIME_TAG = "start-time";
    protected static final String DATE_TAG = "date";
    protected static final String DURATION_TIME_TAG = "duration-time";
    protected static final String SERIES_TITLE_TAG = "series-title";
    protected static final String PROGRAMME_TITLE_TAG = "programme-title";
    protected static final String PROGRAMME_DESCRIPTION_TAG = "programme-description";
    protected static final String SCHEDULE_ID_TAG = "schedule-id";

    protected static final String CONTROLS_TAG = "controls";
    protected static final String OTHER_SERIES_TAG = "other-series";
    protected static final String SERIES_TAG = "series";
    protected static final String SERIES_ID_ATTR_TAG = "series-id";
    protected static final String RAW_TAG = "raw";

    /**
     * Decides whether the controls element is parsed or skipped; the no-argument constructor turns
     * it on.
     */
    private boolean controlsEnabled;
    /**
     * Both lists are null until the first parse and are replaced by new lists on every parse.
     */
    private List<ScheduleItem> scheduleItems;
    private List<SeriesFilterItem> seriesList;
    /**
     * Holds the last utc-offset value read. It is not reset by parse, so a stream without one
     * leaves the earlier value in place.
     */
    private int utcOffset;

    public ScheduleXmlParser() {
        this.controlsEnabled = true;
        this.utcOffset = 0;
    }

    public ScheduleXmlParser(boolean controlsEnabled) {
        this.controlsEnabled = controlsEnabled;
        this.utcOffset = 0;
    }

    public List<SeriesFilterItem> getSeriesList() {
        return seriesList;
    }

    public List<ScheduleItem> getScheduleItems() {
        return scheduleItems;
    }

    public int getUtcOffset() {
        return utcOffset;
    }

    @Override
    public void parse(InputStream inputStream) throws IOException, XmlPullParserException {
        // Fresh lists on each call, so results from an earlier parse are not mixed in. Callers
        // still holding the old lists keep them unchanged.
        scheduleItems = new ArrayList<>();
        seriesList = new ArrayList<>();
        try {
            final XmlPullParser parser = Xml.newPullParser();
            // With namespace processing off, tag names are compared as plain strings.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser detect the encoding from the stream.
            parser.setInput(inputStream, null);
            // Moves to the root start tag, skipping whitespace; it throws if the first event is
            // anything else.
            parser.nextTag();
            parseXml(parser);
        } finally {
            inputStream.close();
        }

    }

    @Override
    protected void parseXml(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Throws XmlPullParserException unless the root element is dni-listings.
        parser.require(XmlPullParser.START_TAG, NO_NAMESPACE, DNI_LISTINGS_TAG);
        // Each handler is expected to return on its element's end tag, so the next END_TAG seen
        // here closes the root.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (name.equals(GET_LISTINGS_BY_DAY_TAG)) {
                    parseListingsByDay(parser);
                } else if (controlsEnabled && name.equals(CONTROLS_TAG)) {
                    parseControls(parser);
                } else {
                    skipSubtree(parser);
                }
            }
        }
    }

    private void parseListingsByDay(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, NO_NAMESPACE, GET_LISTINGS_BY_DAY_TAG);
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (name.equals(UTC_OFFSET_TAG)) {
                    // If several utc-offset elements appear, the last one wins.
                    this.utcOffset = readIntTag(parser, UTC_OFFSET_TAG);
                } else if (name.equals(CHANNEL_CODE_TAG)) {
                    parseChannel(parser);
                } else {
                    skipSubtree(parser);
                }
            }
        }
    }

    private void parseChannel(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, NO_NAMESPACE, CHANNEL_CODE_TAG);
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (name.equals(PROGRAMME_TAG)) {
                    // Programmes from all channels go into the one list in document order. The
                    // channel itself is not recorded on the item.
                    scheduleItems.add(parseProgramme(parser));
                } else {
                    skipSubtree(parser);
                }
            }
        }
    }

    /**
     * Protected so a subclass can change how one programme is read. Fields missing from the
     * element keep the ScheduleItem() defaults of empty strings and zeros, and a repeated field
     * keeps its last value.
     */
    protected ScheduleItem parseProgramme(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, NO_NAMESPACE, PROGRAMME_TAG);
        ScheduleItem scheduleItem = new ScheduleItem();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (name.equals(PROGRAMME_ID_TAG)) {
                    scheduleItem.setProgrammeId(readLongTag(parser, PROGRAMME_ID_TAG));
                } else if (name.equals(SERIES_ID_TAG)) {
                    scheduleItem.setSeriesId(readStringTag(parser, SERIES_ID_TAG));
                } else if (name.equals(START_TIME_TAG)) {
                    // Start time and date arrive wrapped in a nested raw element, which readRawInt
                    // unwraps.
                    scheduleItem.setRawTime(readRawInt(parser, START_TIME_TAG));
                } else if (name.equals(DATE_TAG)) {
                    scheduleItem.setRawDate(readRawInt(parser, DATE_TAG));
                } else if (name.equals(DURATION_TIME_TAG)) {
                    scheduleItem.setDuration(readIntTag(parser, DURATION_TIME_TAG));
                } else if (name.equals(SERIES_TITLE_TAG)) {
                    scheduleItem.setSeriesTitle(readStringTag(parser, SERIES_TITLE_TAG));
                } else if (name.equals(PROGRAMME_TITLE_TAG)) {
                    scheduleItem.setTitle(readStringTag(parser, PROGRAMME_TITLE_TAG));
                } else if (name.equals(PROGRAMME_DESCRIPTION_TAG)) {
                    scheduleItem.setProgrammeDescription(readStringTag(parser, PROGRAMME_DESCRIPTION_TAG));
                } else if (name.equals(SCHEDULE_ID_TAG)) {
                    scheduleItem.setScheduleId(readStringTag(parser, SCHEDULE_ID_TAG));
                } else {
                    skipSubtree(parser);
                }
            }
        }
        return scheduleItem;
    }

    private void parseControls(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, NO_NAMESPACE, CONTROLS_TAG);
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (name.equals(OTHER_SERIES_TAG)) {
                    parseOtherSeries(parser);
                } else {
                    skipSubtree(parser);
                }
            }
        }
    }

    private void parseOtherSeries(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, NO_NAMESPACE, OTHER_SERIES_TAG);
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (name.equals(SERIES_TAG)) {
                    seriesList.add(parseSeries(parser));
                } else {
                    skipSubtree(parser);
                }
            }
        }
    }

    private SeriesFilterItem parseSeries(XmlPullParser parser) throws IOException, XmlPullParserException {
        SeriesFilterItem item = new SeriesFilterItem();
        parser.require(XmlPullParser.START_TAG, NO_NAMESPACE, SERIES_TAG);
        // The attribute must be read while the parser is still on the series start tag; reading
        // the text moves past that tag, after which attributes are no longer available. A missing
        // attribute yields null.
        item.setSeriesIds(parser.getAttributeValue(NO_NAMESPACE, SERIES_ID_ATTR_TAG));
        // setTitle also derives the header letter from this text, so the title must not be null.
        item.setTitle(readStringTag(parser, SERIES_TAG));
        return item;
    }

    /**
     * Returns 0 when the element has no raw child; with several raw children, the last one wins.
     * Other children are skipped.
     */
    private int readRawInt(XmlPullParser parser, String tagName) throws IOException, XmlPullParserException {
        int result = 0;
        parser.require(XmlPullParser.START_TAG, NO_NAMESPACE, tagName);
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String theName = parser.getName();
                if (theName.equals(RAW_TAG)) {
                    result = readIntTag(parser, RAW_TAG);
                } else {
                    skipSubtree(parser);
                }
            }
        }
        return result;
    }
}
