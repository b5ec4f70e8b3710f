// Row: one JSON object of the stand-in API server (stubs/server/apistub), a replacement of the
// app's API server for local runs and tests written from the app's own callers. Seed rows, stored
// rows and answers are all Rows.
package apistub;

import java.util.LinkedHashMap;
import java.util.Map;

/** A JSON object: an ordered map with short typed getters. */
final class Row extends LinkedHashMap<String, Object> {
    private static final long serialVersionUID = 1L;

    Row() { }

    Row(Map<String, ?> m) { super(m); }

    /** A number field; -1 when absent or not a number. */
    long l(String k) { return Json.lng(get(k), -1); }

    /** A number field; 0 when absent. */
    long n(String k) { return Json.lng(get(k), 0); }

    String s(String k) { return Json.str(get(k)); }

    boolean b(String k) { return Json.bool(get(k)); }

    long id() { return l("id"); }
}
