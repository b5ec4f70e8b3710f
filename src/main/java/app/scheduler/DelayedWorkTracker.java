/*
 * Keeps, under one log tag, the objects that delayed scheduling works with: a work manager, a
 * clock, a configuration and a map of runnables. ScheduleWorkRunnable uses the tag and the work
 * manager from it.
 */
package app.scheduler;

import com.google.android.gms.internal.measurement.m4_2;

import java.util.HashMap;

import k2.j_2;
import k2.n_2;

import l2.u_2;

public final class DelayedWorkTracker {
    public static final String TAG = j_2.f("DelayedWorkTracker");
    public final k2.a_2 configuration;
    public final n_2 clock;
    public final HashMap runnables;
    public final u_2 workManager;

    public DelayedWorkTracker(u_2 workManager, l2.d_2 clock, m4_2 configuration) {
        this.workManager = workManager;
        this.clock = clock;
        this.configuration = configuration;
        // The map starts empty; no entries are added here.
        this.runnables = new HashMap();
    }
}
