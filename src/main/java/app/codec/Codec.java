/*
 * Joins Encoder and Resolver into one type, merging their shared descriptor() method.
 */
package app.codec;

import app.reflect.FunctionDescriptor;

public interface Codec<T> extends Encoder<T>, Resolver<T> {
    @Override
    FunctionDescriptor descriptor();
}
