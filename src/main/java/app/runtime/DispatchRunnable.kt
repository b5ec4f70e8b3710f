/*
 * Runs one of several tasks chosen by an integer type, casting payload to the class that branch
 * expects. Type 2 recreates an activity, directly on SDK 28 and up or through a reflective
 * relaunch below it, with a lifecycle callback registered around the call and a plain recreate as
 * fallback. Other types load emoji data, dismiss a balloon, reset span lookups, sync horizontal
 * scroll arrows, clear a back-press flag or start an animation. An unmatched type does nothing.
 */
package app.runtime

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.provider.MediaStore
import android.view.View
import android.util.Log
import androidx.emoji2.text.EmojiCompat
import androidx.fragment.app.Fragment
import android.graphics.drawable.Animatable as DrawableAnimator
import app.adapter.AdapterDelegateScope
import app.bookmarks.BookmarkTabFragment
import com.skydoves.balloon.Balloon
import app.model.sort.ParsingUtils
import app.tabtop.TabTopViewsFragment
import app.ui.binding.ItemListHorizontalBinding
import app.ui.binding.ItemRecyclerBinding
import app.ui.binding.ItemSectionBinding
import app.util.RecyclerUtils
import app.util.ToastUtils
import com.google.android.material.sidesheet.SideSheetBehavior
import compat.CleanupRunnable
import compat.PostRunnable
import compat.RecreateHelper
import compat.RecreateState
import faq.FaqMainFragment
import ru.zenvavo.client.model.Toast
import ru.zenvavo.ui.main.MainActivity

/**
 * A payload of the wrong class for its type fails with ClassCastException at the cast.
 */
class DispatchRunnable(val type: Int, val payload: Any?) : Runnable {
    override fun run() {
        if (type == 2) {
            val activity = this.payload as Activity
            val activitySdk = RecreateState.flags
            // A finishing activity is left alone, so no recreate starts while it is going away.
            if (activity.isFinishing) return

            val sdk = Build.VERSION.SDK_INT
            // Stays true unless a recreate path completes, so any skipped or failed relaunch still
            // ends in the plain recreate below.
            var fallbackNeeded = true

            if (sdk >= 28) {
                val value = RecreateHelper.activityClass
                activity.recreate()
                fallbackNeeded = false
            } else {
                val value = RecreateHelper.activityClass
                // On SDK 26 and 27 the relaunch goes through relaunchMethod; on lower levels the
                // inner branch calls recreate itself while the callback is registered.
                val usePreAndroid9Path = sdk == 26 || sdk == 27
                // Reflection is tried unless SDK 26 or 27 lacks relaunchMethod, or both
                // relaunchField and fallbackField are null; for example SDK 27 with relaunchMethod
                // null goes straight to the fallback.
                val relaunchMethod = RecreateHelper.relaunchMethod
                // Relaunch through the hidden thread API; any failure falls back to a plain recreate
                if (!(usePreAndroid9Path && relaunchMethod == null ||
                            RecreateHelper.relaunchField == null && RecreateHelper.fallbackField == null)
                ) {
                    try {
                        run relaunch@{
                            val tokenField = RecreateHelper.tokenField
                            // A null token or thread leaves the block early with fallbackNeeded
                            // still true.
                            val activityToken = tokenField.get(activity) ?: return@relaunch
                            val threadField = RecreateHelper.threadField
                            val activityThread = threadField.get(activity) ?: return@relaunch
                            val application = activity.application
                            val callback = RecreateHelper.LifecycleCallback(activity)
                            // The callback is registered before anything is posted or invoked, and
                            // PostRunnable gets it together with the token.
                            application.registerActivityLifecycleCallbacks(callback)
                            val handler = RecreateHelper.mainHandler
                            handler.post(PostRunnable(callback, activityToken))
                            try {
                                if (usePreAndroid9Path) {
                                    // Method.invoke needs one element per declared parameter, so
                                    // the array length must match the reflected method; unset
                                    // slots stay null.
                                    val args = arrayOfNulls<Any>(9).apply {
                                        this[0] = activityToken
                                        this[3] = 0
                                        this[4] = false
                                        this[7] = false
                                        this[8] = false
                                    }
                                    relaunchMethod!!.invoke(activityThread, *args)
                                } else {
                                    activity.recreate()
                                }
                            } finally {
                                // Posted in finally, so the CleanupRunnable for this callback is
                                // queued even when invoke or recreate throws.
                                val cleanupRunnable = CleanupRunnable(application, callback)
                                handler.post(cleanupRunnable)
                            }
                            // Reached only when nothing was thrown; a throw caught below leaves
                            // the fallback recreate enabled.
                            fallbackNeeded = false
                        }
                    } catch (ignored: Throwable) {
                    }
                }
            }
            if (fallbackNeeded) {
                activity.recreate()
            }
            return
        }

        if (type == 3) {
            (this.payload as EmojiCompat).load()
            return
        }

        if (type == 5) {
            ParsingUtils.castToNull(this.payload)
            throw NullPointerException()
        }

        if (type == 12) {
            val balloon = this.payload as Balloon
            val handler = Handler(Looper.getMainLooper())
            val task: Runnable = Runnable { balloon.dismiss() }
            // Even with zero delay, posting runs the dismiss on a later main-looper turn instead
            // of inside this run.
            handler.postDelayed(task, 0L)
            return
        }

        if (type == 13) {
            val fragment = this.payload as TabTopViewsFragment
            // All three span-lookup branches (13, 14, 19) only reset their fragment's
            // spanSizeLookup.
            fragment.spanSizeLookup.reset()
            return
        }

        if (type == 14) {
            val fragment = this.payload as FaqMainFragment
            fragment.spanSizeLookup.reset()
            return
        }

        if (type == 15) {
            val binding = this.payload as ItemListHorizontalBinding
            val canScrollRight = binding.recyclerView.canScrollHorizontally(1)
            // Each arrow shows only while the list can
            // still scroll that way, where 1 means right and -1 means left.
            binding.buttonRight.visibility = if (canScrollRight) View.VISIBLE else View.GONE
            val canScrollLeft = binding.recyclerView.canScrollHorizontally(-1)
            binding.buttonLeft.visibility = if (canScrollLeft) View.VISIBLE else View.GONE
            return
        }

        if (type == 16) {
            val activity = this.payload as MainActivity
            activity.backPressedOnce = false
            return
        }

        if (type == 17) {
            val scope = this.payload as AdapterDelegateScope<*, *>
            val binding = scope.binding as ItemSectionBinding
            // Same arrow rule as type 15, but the binding comes from the adapter delegate scope.
            val canScrollRight = binding.recyclerView.canScrollHorizontally(1)
            binding.buttonRight.visibility = if (canScrollRight) View.VISIBLE else View.GONE
            val canScrollLeft = binding.recyclerView.canScrollHorizontally(-1)
            binding.buttonLeft.visibility = if (canScrollLeft) View.VISIBLE else View.GONE
            return
        }

        if (type == 19) {
            val fragment = this.payload as BookmarkTabFragment
            fragment.spanSizeLookup.reset()
            return
        }

        if (type == 20) {
            val animator = this.payload as DrawableAnimator
            animator.start()
            return
        }
    }
}
