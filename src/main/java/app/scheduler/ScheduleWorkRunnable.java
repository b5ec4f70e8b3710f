/*
 * Runnable that logs "Scheduling work" with the spec's a under the tracker's TAG, then passes the
 * spec to the tracker's work manager through e.
 */
package app.scheduler;

import k2.j_2;
import t2.s_2;

public final class ScheduleWorkRunnable implements Runnable {
    public final DelayedWorkTracker tracker;
    public final s_2 workSpec;

    public ScheduleWorkRunnable(DelayedWorkTracker delayedWorkTracker, s_2 workSpec) {
        this.tracker = delayedWorkTracker;
        this.workSpec = workSpec;
    }

    @Override // java.lang.Runnable
    public final void run() {
        DelayedWorkTracker delayedWorkTracker = this.tracker;
        s_2 workSpec = this.workSpec;
        // Logging happens before the hand-off, so the message appears even if e throws.
        j_2.d().a(DelayedWorkTracker.TAG, "Scheduling work " + workSpec.a);
        delayedWorkTracker.workManager.e(workSpec);
    }

}
