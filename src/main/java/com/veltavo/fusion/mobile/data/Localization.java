/*
 * Looks up localized strings by key, falling back to the key itself.
 */
package com.veltavo.fusion.mobile.data;

import java.util.Map;

public class Localization {
    public Map<String, String> strings;
    public int ts;

    public Localization() {
    }

    /**
     * Gives back the key when strings is null, the key is missing, or its value is empty; e.g.
     * {"ok": ""} makes getString("ok") return "ok".
     */
    public String getString(String key) {
        String mResult = key;
        if (strings != null) {
            final String mValue = strings.get(key);
            if ((mValue != null) && !mValue.isEmpty()) {
                mResult = mValue;
            }
        }
        return mResult;
    }

    @Override
    public String toString() {
        final StringBuilder mResult = new StringBuilder();
        mResult.append("Localization[");
        mResult.append("strings: " + strings);
        mResult.append(", ts: " + ts);
        mResult.append("]");
        return mResult.toString();
    }
}
