/*
 * Loads a channel's schedule over Volley and delivers the results on the event bus. A day load
 * fetches the requested date and then the day before, merges and sorts both, and keeps only the
 * requested date. A series load fetches each id with one request at a time. The listener classes
 * raise responseCount and call back into the parse methods, which either issue the next request or
 * deliver. The item accumulator and the counters are therefore shared state that each new load
 * resets.
 */
package com.veltavo.fusion.mobile.schedule.datasource;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.crashlytics.android.Crashlytics;
import com.veltavo.fusion.mobile.FusionApp;
import com.veltavo.fusion.mobile.SettingsAccessor;
import com.veltavo.fusion.mobile.schedule.ScheduleUtils;
import com.veltavo.fusion.mobile.schedule.datasource.wrapper.EmptyWrapper;
import com.veltavo.fusion.mobile.schedule.datasource.wrapper.ScheduleItemsWrapper;
import com.veltavo.fusion.mobile.schedule.datasource.wrapper.StringWrapper;
import com.veltavo.fusion.mobile.schedule.datasource.parser.ScheduleXmlParser;
import com.veltavo.fusion.mobile.schedule.datasource.parser.SeriesParser;
import com.veltavo.fusion.mobile.schedule.datasource.model.ScheduleItem;
import com.veltavo.fusion.mobile.schedule.datasource.model.ScheduleItemComparator;
import com.veltavo.fusion.mobile.schedule.datasource.model.SeriesFilterItem;
import com.squareup.otto.Bus;

import hirondelle.date4j.DateTime;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class ScheduleFetcher implements ScheduleSource {

    public static final String LIST_SEPARATOR = ",";
    /**
     * The number of day responses per load: the requested date plus the previous day.
     */
    private static final int DAY_REQUEST_COUNT = 2;

    private static final String DAY_PATH = "day/";
    private static final String SERIES_PATH = "series/";

    private static final String PARAM_TYPE = "type";
    private static final String PARAM_CHANNEL_CODE = "channel_code";
    private static final String PARAM_DATE = "date";
    private static final String PARAM_SERIES_ID = "series_id";

    private static final String REQUEST_TAG = "DNI_DiscoveryAPI";

    /**
     * Set for each parsed day response by the once-a-day check. It is passed to the parser and,
     * when true, causes the merged series list to be saved.
     */
    private boolean needsDatabaseUpdate = false;

    /**
     * Package-visible so the response listeners can raise it before each parse. It drives both the
     * day-count check and the index of the next series id.
     */
    int responseCount = 0;
    /**
     * Accumulates items across the responses of one load and is nulled after delivery.
     */
    private volatile List<ScheduleItem> scheduleItems;
    private String[] seriesIds = null;

    private String channelCode;
    private DateTime requestedDate;

    private final RequestQueue requestQueue;
    private final Bus eventBus;

    public ScheduleFetcher() {
        this.requestQueue = FusionApp.getRequestQueue();
        this.eventBus = FusionApp.getEventBus();
    }

    @Override public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    @Override public void loadDay(DateTime dateTime) {
        // Cancelling every tagged request first stops responses of an earlier load from being
        // counted into this one, because Volley does not deliver cancelled requests.
        requestQueue.cancelAll(REQUEST_TAG);
        responseCount = 0;
        scheduleItems = new ArrayList<>(50);
        requestedDate = dateTime;

        final DayResponseListener listener = createDayListener();
        final StringRequest dayRequest = new StringRequest(Request.Method.GET, buildDayUrl(dateTime),
                listener, createErrorListener());
        // The listener needs the request reference, which only exists after the request is
        // constructed, so it is assigned here.
        listener.request = dayRequest;
        dayRequest.setTag(REQUEST_TAG);
        requestQueue.add(dayRequest);
    }

    private void loadPreviousDay() {
        final DayResponseListener listener = createDayListener();
        // Always one day before the date passed to loadDay, since requestedDate is not changed
        // between the two requests.
        final StringRequest dayRequest = new StringRequest(Request.Method.GET, buildDayUrl(requestedDate.minusDays(1)),
                listener, createErrorListener());
        listener.request = dayRequest;
        dayRequest.setTag(REQUEST_TAG);
        requestQueue.add(dayRequest);
    }

    @Override public void loadSeries(String seriesIdsString) {
        // String.split drops trailing empty entries, so "5,6," yields two ids.
        seriesIds = seriesIdsString.split(LIST_SEPARATOR);

        requestQueue.cancelAll(REQUEST_TAG);
        responseCount = 0;
        scheduleItems = new ArrayList<>(10);

        loadNextSeries();
    }

    private void loadNextSeries() {
        final SeriesResponseListener listener = createSeriesListener();
        // The listener raises responseCount before parsing, so index 0 is fetched first, then
        // index 1 after the first response, and so on. With three ids, the three requests run
        // strictly one after another.
        final StringRequest seriesRequest = new StringRequest(Request.Method.GET, buildSeriesUrl(seriesIds[responseCount]),
                listener, createErrorListener());
        listener.request = seriesRequest;
        seriesRequest.setTag(REQUEST_TAG);
        requestQueue.add(seriesRequest);
    }

    @Override public void cancelRequests() {
        requestQueue.cancelAll(REQUEST_TAG);
    }

    @Override public List<SeriesFilterItem> getSeriesFilterItems() {
        return ScheduleDao.getSeries(true);
    }

    private DayResponseListener createDayListener() {
        return new DayResponseListener(this);
    }

    private SeriesResponseListener createSeriesListener() {
        return new SeriesResponseListener(this);
    }

    private Response.ErrorListener createErrorListener() {
        return new ScheduleErrorListener(this);
    }

    void parseDayResponse(InputStream inputStream) {
        try {
            // Only the first parsed response on a calendar day gets true, because the check stores
            // today's date. The second response of the same load therefore sees false.
            needsDatabaseUpdate = ScheduleUtils.isNewUpdateDay();

            final ScheduleXmlParser parser = new ScheduleXmlParser(needsDatabaseUpdate);
            parser.parse(inputStream);

            handleParsedDay(parser);

            ScheduleItem.setTimeOffset(parser.getUtcOffset());

            scheduleItems.addAll(parser.getScheduleItems());
            // With two day requests, the first response (count 1) triggers the previous-day fetch
            // and the second (count 2) triggers delivery.
            if (responseCount != DAY_REQUEST_COUNT) {
                loadPreviousDay();
            } else {
                deliverDayItems();
            }

        } catch (XmlPullParserException e) {
            Crashlytics.logException(e);
            postError("XMLException while parsing Day response");
        } catch (IOException e) {
            Crashlytics.logException(e);
            postError("IOException while parsing Day response");
        }
    }

    private void deliverDayItems() {
        Collections.sort(scheduleItems, new ScheduleItemComparator());

        List<ScheduleItem> dayItems = new ArrayList<>();
        for (ScheduleItem item : scheduleItems) {
            if (item.getDateTime().isSameDayAs(requestedDate)) {
                // When the requested date is today, the item just before today's first item is put
                // in front of it. For example, if the previous day ends with a show at 23:30 and
                // today's items start at 00:15, the delivered list begins with the 23:30 show.
                if (dayItems.isEmpty() && ScheduleUtils.isToday(requestedDate) && scheduleItems.indexOf(item) != 0) {
                    dayItems.add(scheduleItems.get(scheduleItems.indexOf(item) - 1));
                }
                dayItems.add(item);
            }
        }

        // clear the request state
        scheduleItems = null;
        requestedDate = null;

        eventBus.post(new ScheduleItemsWrapper(dayItems));
    }

    void parseSeriesResponse(InputStream inputStream) {
        try {
            final SeriesParser parser = new SeriesParser();
            parser.parse(inputStream);

            // Requests continue until the count reaches the number of ids; then the merged items
            // are sorted and delivered.
            scheduleItems.addAll(parser.getScheduleItems());
            if (responseCount < seriesIds.length) {
                loadNextSeries();
            } else {
                deliverSeries();
            }

        } catch (XmlPullParserException e) {
            Crashlytics.logException(e);
            postError("XMLException while parsing Series response");
        } catch (IOException e) {
            Crashlytics.logException(e);
            postError("IOException while parsing Series response");
        }
    }

    private void deliverSeries() {
        Collections.sort(scheduleItems, new ScheduleItemComparator());

        // The wrapper keeps the list reference, so nulling the field afterwards does not empty
        // what was posted.
        eventBus.post(new ScheduleItemsWrapper(scheduleItems));

        // clear the request state
        scheduleItems = null;
        seriesIds = null;
    }

    private void handleParsedDay(ScheduleXmlParser parser) {
        if (needsDatabaseUpdate) {
            ScheduleDao.saveSeries(mergeSeriesList(parser.getSeriesList()));
        }
        // An EmptyWrapper event is posted for every parsed day response, before that response's
        // items are added.
        eventBus.post(new EmptyWrapper());
    }

    /**
     * Merges runs of adjacent entries with equal titles into the first entry of each run, joining
     * their ids with commas. Titles A (1), A (2), B (3) become A (1,2) and B (3). Equal titles
     * that are not adjacent stay separate, and the merged entries are the input objects, modified
     * in place.
     */
    private List<SeriesFilterItem> mergeSeriesList(List<SeriesFilterItem> seriesList) {
        final List<SeriesFilterItem> result = new ArrayList<>();
        if (!seriesList.isEmpty()) {
            SeriesFilterItem previous = seriesList.get(0);
            for (int i = 1; i < seriesList.size(); i++) {
                if (previous.getTitle().equals(seriesList.get(i).getTitle())) {
                    previous.setSeriesIds(joinIds(previous, seriesList.get(i)));
                } else {
                    result.add(previous);
                    previous = seriesList.get(i);
                }
            }
            result.add(previous);
        }

        return result;
    }

    private String joinIds(SeriesFilterItem item1, SeriesFilterItem item2) {
        return item1.getSeriesIds() + LIST_SEPARATOR + item2.getSeriesIds();
    }

    /**
     * Package-visible and final so ScheduleErrorListener can post errors through it.
     */
    final void postError(String message) {
        eventBus.post(new StringWrapper(message));
    }

    /**
     * The date parameter is written as day, month and year digits, and the channel code is the
     * value last given to setChannelCode.
     */
    private String buildDayUrl(DateTime dateTime) {
        return Uri.parse(SettingsAccessor.getTvChannel().baseUrl)
                .buildUpon()
                .appendEncodedPath(DAY_PATH)
                .appendQueryParameter(PARAM_TYPE, "date")
                .appendQueryParameter(PARAM_DATE, dateTime.format("DDMMYYYY"))
                .appendQueryParameter(PARAM_CHANNEL_CODE, channelCode)
                .build().toString();
    }

    private String buildSeriesUrl(String seriesId) {
        return Uri.parse(SettingsAccessor.getTvChannel().baseUrl)
                .buildUpon()
                .appendEncodedPath(SERIES_PATH)
                .appendQueryParameter(PARAM_SERIES_ID, seriesId)
                .appendQueryParameter(PARAM_CHANNEL_CODE, channelCode)
                .build().toString();
    }
}
