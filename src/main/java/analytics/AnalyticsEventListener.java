/*
 * Logs every analytics message verbosely when the tag allows it. It then passes the message's name
 * and params bundle to one of two handlers.
 */
package analytics;

import android.os.Bundle;
import android.util.Log;

import connector.AnalyticsClient;

import events.EventHandler;

import java.util.Locale;

/** Слушатель событий аналитики. */
public final class AnalyticsEventListener implements AnalyticsClient.Listener {
  public EventHandler crashlyticsHandler;
  public EventHandler appHandler;

  public final void onMessage(int id, Bundle extras) {
    String formatted = String.format(Locale.US, "Analytics listener received message. ID: %d, Extras: %s", id, extras);
    // Level 2 is Log.VERBOSE. The formatted text is built even when it is not logged.
    if (Log.isLoggable("FirebaseCrashlytics", 2)) Log.v("FirebaseCrashlytics", formatted, null);

    String string = extras.getString("name");
    // Messages that carry no name are dropped without reaching any handler.
    if (string != null) {
      Bundle bundle = extras.getBundle("params");
      // A missing params bundle becomes an empty one, so the _o lookup below never reads from
      // null.
      if (bundle == null) bundle = new Bundle();

      // Only an _o of exactly clx selects crashlyticsHandler; any other value, or none, selects
      // appHandler. A null handler skips delivery.
      EventHandler handler = "clx".equals(bundle.getString("_o")) ? crashlyticsHandler : appHandler;
      if (handler != null) {
        handler.handle(bundle, string);
      }
    }
  }
}
