/*
 * Callable that, when its flag is true, builds a ReportUploadCall from the controller and
 * settings. It runs the call on the controller's executor, wrapped in a CallableRunner with a
 * fresh CompletionSource. It never waits for the work and always returns null.
 */
package analytics;

import crash.ReportController;
import crash.ReportUploadCall;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import settings.SettingsSource;

import tasks.CompletionSource;

/** Задача, запускающая обработку отчёта в фоновом исполнителе. */
public final class DeferredReportTask implements Callable {
  public final boolean shouldRun;
  public final ReportController report;
  public final SettingsSource reportSender;

  @Override
  public final Object call() {
    // When shouldRun is false, nothing is scheduled and call simply returns null.
    if (shouldRun) {
      ReportController report = this.report;
      SettingsSource sender = this.reportSender;

      ReportUploadCall loader = new ReportUploadCall(report, sender);
      CompletionSource task = new CompletionSource();
      Executor executor = report.executor;
      // The same executor is also handed to the runner. The completion source is local, so nothing
      // here observes the upload's outcome.
      executor.execute(new androidx.fragment.app.CallableRunner(loader, executor, task, 3));
    }
    return null;
  }

  public DeferredReportTask(boolean shouldRun, ReportController report, SettingsSource reportSender) {
    this.shouldRun = shouldRun;
    this.report = report;
    this.reportSender = reportSender;
  }
}
