/*
 * Reads a value of type T from a ResolveContext; descriptor() describes the resolver.
 */
package app.codec;

import app.io.ResolveContext;
import app.reflect.FunctionDescriptor;

public interface Resolver<T> {
    T resolve(ResolveContext context);
    FunctionDescriptor descriptor();
}
