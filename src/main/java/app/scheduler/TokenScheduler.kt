/*
 * Runs a delayed task for each token after 90 minutes (5,400,000 ms) and allows it to be
 * cancelled, keeping each token's pending runnable in a map guarded by mutex.
 */
package app.scheduler

import androidx.appcompat.app.x_2
import app.common.RunnableSchedulerImpl
import app.common.Token
import app.common.TokenListener
import app.common.TokenListenerImpl
import app.tasks.RunnableScheduler
import java.util.concurrent.TimeUnit

class TokenScheduler(
    runnableScheduler: RunnableSchedulerImpl,
    listener: TokenListenerImpl
) {
    val scheduler: RunnableScheduler = runnableScheduler
    val listener: TokenListener = listener
    val delayMillis: Long = TimeUnit.MINUTES.toMillis(90)
    val mutex: Any = Any()
    val map: MutableMap<Token, Runnable> = mutableMapOf()

    fun cancel(token: Token) {
        // Only the map removal runs under the lock, while the scheduler is called outside it; a
        // token with no pending entry is ignored.
        val runnable = synchronized(this.mutex) {
            this.map.remove(token)
        }
        if (runnable != null) {
            this.scheduler.cancel(runnable)
        }
    }

    fun schedule(token: Token) {
        // Runnable that the scheduler fires for this token once the delay has passed.
        val runnable = x_2(this, 5, token)
        synchronized(this.mutex) {
            // Scheduling the same token again replaces its entry, so a later cancel reaches only
            // the newest runnable.
            map[token] = runnable
        }
        this.scheduler.schedule(runnable, this.delayMillis)
    }
}
