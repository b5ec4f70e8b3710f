// Stand-in for DivKit (pulled in by the ad SDK; no registry serves it): only the members the app calls.
package com.yandex.div.json;

public interface ParsingErrorLogger {
    void logError(Exception e);

    default void logTemplateError(Exception e, String templateId) {
        logError(e);
    }
}
