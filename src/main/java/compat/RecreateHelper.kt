/*
 * Looks up, once and by reflection, the Activity fields and ActivityThread methods used to stop an
 * activity by hand, and provides a lifecycle callback that does so during a recreate. A
 * PostRunnable run on the main thread hands the callback the token being recreated; after its
 * tracked activity is destroyed, a matching pause posts performStopActivity for that token.
 * CleanupRunnable unregisters the callback afterwards. Failed method lookups or calls give null or
 * false, but the two Activity field lookups are not wrapped, so a missing field fails this
 * object's initialization.
 */
package compat

import android.app.Activity
import android.app.Application
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 * The hidden ActivityThread members an activity recreate below API 28 goes through (DispatchRunnable
 * type 2). Each lookup that fails is null.
 */
object RecreateHelper {
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    @JvmField val activityClass: Class<*>? = runCatching { Class.forName("android.app.ActivityThread") }.getOrNull()
    @JvmField val threadField: Field = Activity::class.java.getDeclaredField("mMainThread").apply { isAccessible = true }
    @JvmField val tokenField: Field = Activity::class.java.getDeclaredField("mToken").apply { isAccessible = true }
    /** performStopActivity(token, saveState, reason) */
    @JvmField val relaunchField: Method? = method("performStopActivity", IBinder::class.java, Boolean::class.javaPrimitiveType!!, String::class.java)
    /** performStopActivity(token, saveState) */
    @JvmField val fallbackField: Method? = method("performStopActivity", IBinder::class.java, Boolean::class.javaPrimitiveType!!)
    /**
     * requestRelaunchActivity is only looked up on API 26 and 27; on every other level this stays
     * null without a lookup.
     */
    @JvmField val relaunchMethod: Method? = if (Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27) method(
        "requestRelaunchActivity", IBinder::class.java, List::class.java, List::class.java, Int::class.javaPrimitiveType!!,
        Boolean::class.javaPrimitiveType!!, Configuration::class.java, Configuration::class.java,
        Boolean::class.javaPrimitiveType!!, Boolean::class.javaPrimitiveType!!,
    ) else null

    /**
     * If ActivityThread was not found, the !! throws inside runCatching, so each method lookup
     * then yields null rather than failing.
     */
    private fun method(name: String, vararg types: Class<*>): Method? = runCatching {
        activityClass!!.getDeclaredMethod(name, *types).apply { isAccessible = true }
    }.getOrNull()

    /**
     * Watches the relaunch of [activity]: when the old instance is paused after the new one was
     * created, its stop is queued by hand, since the platform skips it on these versions.
     */
    class LifecycleCallback(private var activity: Activity?) : Application.ActivityLifecycleCallbacks {
        @JvmField var currentlyRecreatingToken: Any? = null
        // The hash is fixed at construction, so the pause check still recognizes the instance
        // after activity is set to null; a null activity gives 0.
        private val recreatingHashCode = activity.hashCode()
        private var started = false
        private var destroyed = false
        private var stopQueued = false

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        override fun onActivityStarted(activity: Activity) {
            if (this.activity === activity) started = true
        }

        override fun onActivityResumed(activity: Activity) {}

        override fun onActivityPaused(activity: Activity) {
            // Queues at most one stop, only after the tracked activity was destroyed without a
            // start being seen; clearing the token keeps later pauses from queueing again.
            if (destroyed && !stopQueued && !started && queueOnStop(activity)) {
                stopQueued = true
                currentlyRecreatingToken = null
            }
        }

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {
            if (this.activity === activity) {
                this.activity = null
                destroyed = true
            }
        }

        private fun queueOnStop(activity: Activity): Boolean {
            val token = currentlyRecreatingToken
            if (token == null || activity.hashCode() != recreatingHashCode) return false
            return runCatching {
                // Inside the inline runCatching this return leaves queueOnStop itself with false
                // when the activity's mToken is not the recreating token; reflection errors end in
                // getOrDefault(false).
                if (tokenField.get(activity) !== token) return false
                val thread = threadField.get(activity)
                // postAtFrontOfQueue makes the stop run before messages already waiting on the
                // main looper, and errors from the invoked method are swallowed there. The
                // three-argument form is used when found, the two-argument one otherwise.
                mainHandler.postAtFrontOfQueue {
                    runCatching {
                        if (relaunchField != null) relaunchField.invoke(thread, token, false, "AppCompat recreation")
                        else fallbackField?.invoke(thread, token, false)
                    }
                }
                true
            }.getOrDefault(false)
        }
    }
}

/** The platform level the recreate path is chosen by. */
object RecreateState {
    @JvmField val flags: Int = Build.VERSION.SDK_INT
}

/** Marks [token] as the one being recreated, on the main thread. */
class PostRunnable(private val callback: RecreateHelper.LifecycleCallback, private val token: Any) : Runnable {
    override fun run() {
        callback.currentlyRecreatingToken = token
    }
}

/** Unregisters [callback] once the relaunch is over. */
class CleanupRunnable(private val application: Application, private val callback: Application.ActivityLifecycleCallbacks) : Runnable {
    override fun run() {
        application.unregisterActivityLifecycleCallbacks(callback)
    }
}
