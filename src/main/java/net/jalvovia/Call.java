/*
 * Declares a cancellable call that can run asynchronously with a callback, and a factory that
 * creates calls from requests.
 */
package net.jalvovia;

import connection.ActiveCall;

public interface Call extends Cloneable {

    void cancel();

    void enqueue(Callback responseCallback);

    interface Factory {
        ActiveCall newCall(Request request);
    }
}
