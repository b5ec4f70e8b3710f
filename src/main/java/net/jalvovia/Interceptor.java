/*
 * Handles a call through a chain and produces its response.
 */
package net.jalvovia;

import interception.CallChain;

public interface Interceptor {
    public abstract Response intercept(CallChain chain);
}
