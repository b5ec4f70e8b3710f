/*
 * Runs one of three jobs picked by type, casting its four untyped fields to different classes for
 * each job. Type 0 finds a transport backend by name, decorates the event, runs it under the
 * scheduler's guard and reports the outcome to a callback. Every other type forwards the fields to
 * a static call.
 */
package app.task

import android.content.Context
import android.widget.ImageView

import com.yandex.mobile.ads.impl.b91
import com.yandex.mobile.ads.impl.og_2
import com.yandex.mobile.ads.impl.vn
import com.yandex.mobile.ads.impl.wt

import app.callback.ScheduleCallback

import app.events.EventContext
import app.events.EventData

import app.guard.GuardedTask

import kotlin.jvm.internal.a0

import app.backends.TransportBackend

class TaskRunnable(
    @JvmField val owner: Any,
    @JvmField val context: Any,
    @JvmField val listener: Any,
    @JvmField val executeLocallyRequest: Any,
    @JvmField val type: Int,
) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                // These casts sit outside the try, so a field of the wrong type throws
                // ClassCastException from run and never reaches the callback.
                val scheduler = owner as SchedulerRuntime
                val eventContext = context as EventContext
                val callback = listener as ScheduleCallback
                val event = executeLocallyRequest as EventData
                val logger = SchedulerRuntime.LOGGER
                try {
                    val backend: TransportBackend? = scheduler.backendRegistry.get(eventContext.backendName())
                    // A missing backend is reported, not thrown: for a backend named x, the
                    // callback gets an IllegalArgumentException with "Transport backend 'x' is not
                    // registered".
                    if (backend == null) {
                        val message = String.format("Transport backend '%s' is not registered", eventContext.backendName())
                        logger.warning(message)
                        callback.onSchedule(IllegalArgumentException(message))
                    } else {
                        val decorated = backend.decorate(event)
                        scheduler.guard.runCriticalSection(GuardedTask(scheduler, eventContext, decorated, 1))
                        // Success is reported only after the guarded task has returned.
                        callback.onSchedule(null)
                    }
                } catch (e: Exception) {
                    logger.warning("Error scheduling event " + e.message)
                    callback.onSchedule(e)
                }
                return
            }
            1 -> {
                b91.a(owner as b91, context as Context, listener as og_2, executeLocallyRequest as vn)
                return
            }
            else -> {
                wt.b(owner as a0, context as wt, listener as String, executeLocallyRequest as ImageView)
                return
            }
        }
    }
}
