/*
 * Receives a response together with the endpoint it came from.
 */
package net.jalvovia;

import persistence.Coroutines;

public interface HttpCallbackHolder {
    Coroutines SKIP_LISTENER = new Coroutines();

    void onResponse(Endpoint route, Response response);
}
