/*
 * Writes a value of type T into a WriteContext; descriptor() describes the encoder.
 */
package app.codec;

import app.io.WriteContext;
import app.reflect.FunctionDescriptor;

public interface Encoder<T> {
    void write(WriteContext context, T value);
    FunctionDescriptor descriptor();
}
