/*
 * Concurrent slot whose one state field changes only by compare-and-set through STATE, with each
 * operation retrying in a loop when it loses a race. enqueue turns the initial m4_2.g marker into
 * a token list and then appends to it. cancel, also reached through invoke, overwrites any state
 * except m4_2.h with m4_2.i.
 */
package app.sync

import cc.CancelHandler
import cc.PendingState
import cc.Waiter

import com.google.android.gms.internal.measurement.m4_2

import hc.Segment

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

import kotlin.coroutines.CoroutineContext

class SendSlot<R> : CancelHandler(), ReaderItem, Waiter {

    inner class Closed

    @Volatile
    private var state: Any? = m4_2.g

    /**
     * idempotent is ignored.
     */
    override fun tryEnqueue(token: Any?, idempotent: Any?): Boolean =
        enqueue(token) == 1

    override fun onResult(result: Segment<*>, index: Int) {}

    override fun cancel(cause: Throwable?) {
        while (true) {
            val old = STATE.get(this)
            if (old === m4_2.h) return
            if (STATE.compareAndSet(this, old, m4_2.i)) return
        }
    }

    override val context: CoroutineContext?
        get() = null

    override fun invoke(cause: Throwable?) {
        cancel(cause)
    }

    companion object {
        /**
         * Names the state field by string, so renaming that field breaks this at runtime.
         */
        @JvmField
        val STATE = AtomicReferenceFieldUpdater.newUpdater(SendSlot::class.java, Any::class.java, "state")
    }

    // Returns 1 once the token is stored, 2 if cancelled, 3 if completed or closed.
    fun enqueue(token: Any?): Int {
        while (true) {
            val old = STATE.get(this)
            // A PendingState is re-read until another thread replaces it.
            if (old is PendingState) continue
            if (old == m4_2.h || old is SendSlot<*>.Closed) return 3
            if (old == m4_2.i) return 2
            if (old == m4_2.g) {
                if (STATE.compareAndSet(this, old, listOf(token))) return 1
                continue
            }
            // Any state other than the markers, Closed, PendingState or a List throws
            // IllegalStateException.
            check(old is List<*>) { "Unexpected state: $old" }
            @Suppress("UNCHECKED_CAST")
            val updated = (old as List<Any?>) + token
            if (STATE.compareAndSet(this, old, updated)) return 1
        }
    }
}
