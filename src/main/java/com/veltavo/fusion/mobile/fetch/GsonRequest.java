/*
 * Volley request that decodes a JSON response body into an instance of a given class with Gson,
 * and attaches the request URL to crash reports when it fails. Volley's worker calls
 * parseNetworkResponse off the main thread. A success result goes to the response listener, and an
 * error result goes through deliverError to the error listener.
 */
package com.veltavo.fusion.mobile.fetch;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.crashlytics.android.Crashlytics;
import com.veltavo.fusion.mobile.AppStrings;
import com.veltavo.fusion.mobile.media.Logger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

public class GsonRequest<T> extends JsonRequest<T> {

    private static final String TAG = GsonRequest.class.getSimpleName();
    private final Class<T> clazz;

    public GsonRequest(Class<T> clazz,
                       int method,
                       String url,
                       String requestBody,
                       Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        // JsonRequest sends this string as the request body; the fetchers here pass null for their
        // GET requests.
        super(method, url, requestBody, listener, errorListener);
        this.clazz = clazz;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Logger.debug(TAG, "parseNetworkResponse");
        Response<T> result = null;
        try {
            // Decodes the raw bytes with the charset from the Content-Type header, falling back to
            // Volley's default when none is given.
            String responseString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            Type mapToken = new MapTypeToken(this).getType();
            // A new Gson is built for each response, with a custom adapter registered for the
            // Map<String, String> type taken from MapTypeToken.
            Gson gson = new GsonBuilder().registerTypeAdapter(mapToken, new MapTypeAdapter(this)).create();
            result = Response.success(gson.fromJson(responseString, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            Logger.debug(TAG, "", e);
            result = Response.error(toVolleyError(e));
        } catch (JsonSyntaxException e) {
            Logger.debug(TAG, "", e);
            result = Response.error(toVolleyError(e));
        } catch (Exception e) {
            Logger.debug(TAG, "", e);
            result = Response.error(toVolleyError(e));
        }
        return result;
    }

    private VolleyError toVolleyError(Exception e) {
        return new VolleyError(e);
    }

    /**
     * Attaches this request's URL to the crash report before the error listeners report the error,
     * so the report tells which call failed.
     */
    @Override
    public void deliverError(VolleyError error) {
        Crashlytics.setString(AppStrings.requestUrlKey, getUrl());
        super.deliverError(error);
    }
}
