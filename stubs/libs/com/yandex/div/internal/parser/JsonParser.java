// Stand-in for DivKit (pulled in by the ad SDK; no registry serves it): only the members the app calls.
package com.yandex.div.internal.parser;

import com.yandex.div.json.ParsingEnvironment;
import com.yandex.div.json.ParsingErrorLogger;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonParser {
    private JsonParser() {}

    /** The value under key; a missing value is reported to the logger and thrown. */
    public static Object read(JSONObject json, String key, ParsingErrorLogger logger, ParsingEnvironment env) {
        Object value = json.opt(key);
        if (value == null || value == JSONObject.NULL) {
            RuntimeException e = new IllegalStateException(new JSONException("Value for key '" + key + "' is missing"));
            logger.logError(e);
            throw e;
        }
        return value;
    }
}
