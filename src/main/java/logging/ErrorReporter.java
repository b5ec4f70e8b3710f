/*
 * Static helpers for parsing failures. reportError forwards only the exception to the given
 * logger. logParsingError writes an error log only while Log is enabled, and reportAssertion
 * raises an assertion failure with the exception's message only while Assert is enabled.
 */
package logging;

import com.yandex.div.internal.Assert;
import com.yandex.div.internal.Log;
import com.yandex.div.json.ParsingErrorLogger;

public final class ErrorReporter {
    public static void reportError(ParsingErrorLogger logger, Exception exception, String message) {
        logger.logError(exception);
    }

    public static void logParsingError(Exception exception) {
        if (Log.isEnabled()) {
            Log.e("ParsingErrorLogger", "An error occurred during parsing process", exception);
        }
    }

    public static void reportAssertion(Exception exception) {
        if (Assert.isEnabled()) {
            Assert.fail(exception.getMessage(), exception);
        }
    }
}
