/*
 * Creates the connector with a disabled trail source, a default event logger and an empty pending
 * list. It then registers an IndexedCallback on the deferred analytics client through
 * whenAvailable.
 */
package analytics;

import app.packages.Converters;

import breadcrumbs.DisabledTrailSource;
import breadcrumbs.TrailSource;

import callbacks.IndexedCallback;

import components.OptionalValueProvider;

import connector.AnalyticsClient;

import deferred.DeferredValue;

import events.EventLogger;

import java.util.ArrayList;

/** Коннектор к отложенно доступной аналитике. */
public final class AnalyticsConnector {
  /**
   * volatile, so a replacement written on one thread is visible to readers on other threads
   * without locking.
   */
  public volatile EventLogger eventSink;
  public volatile TrailSource listener;

  public final ArrayList pendingListeners;

  public AnalyticsConnector(DeferredValue<AnalyticsClient> deferredAnalyticsLibrary) {
    this.listener = new DisabledTrailSource();
    this.eventSink = new Converters();
    this.pendingListeners = new ArrayList<>();

    // The callback receives this connector, so it can reach the fields set above. The cast throws
    // ClassCastException if the deferred value is not an OptionalValueProvider.
    IndexedCallback registeredCallback = new IndexedCallback(5, this);
    ((OptionalValueProvider) deferredAnalyticsLibrary).whenAvailable(registeredCallback);
  }
}
