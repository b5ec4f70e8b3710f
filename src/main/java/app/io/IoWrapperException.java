/*
 * Wraps an IOException in an unchecked exception, exposing it as the Throwable cause and through
 * two public fields.
 */
package app.io;

import java.io.IOException;

public final class IoWrapperException extends RuntimeException {
    public final IOException cause;
    public IOException ioError;

    public IoWrapperException(IOException cause) {
        super(cause);
        this.cause = cause;
        this.ioError = cause;
    }
}
