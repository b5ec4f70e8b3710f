/*
 * Adapts a TaskScheduler.Callback into a named Task2 built with true; each execute call runs the
 * callback and returns -1L.
 */
package app.task2;

import app.scheduler.TaskScheduler;

public final class ScheduledTask extends Task2 {
    public final kotlin.jvm.functions.Function0 callback;

    public ScheduledTask(TaskScheduler.Callback callback, String name) {
        super(name, true);
        this.callback = callback;
    }

    @Override
    public final long execute() {
        callback.invoke();
        return -1L;
    }
}
