package net.jalvovia;

import connection.ActiveCall;

import java.io.IOException;

/**
 * Receives the outcome of a call: either a response or a failure.
 */
public interface Callback {

  /**
   * Receives the I/O error that ended the call.
   */
  void onFailure(ActiveCall call, IOException e);

  void onResponse(ActiveCall call, Response response);
}
