/*
 * TypeToken subclass whose getType gives Map<String, String>; it keeps the creating GsonRequest.
 */
package com.veltavo.fusion.mobile.fetch;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class MapTypeToken extends TypeToken<Map<String, String>> {
    final GsonRequest request;

    MapTypeToken(final GsonRequest request) {
        this.request = request;
    }
}
