package app.runtime

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.provider.MediaStore
import android.util.Log
import androidx.emoji2.text.EmojiCompat
import androidx.fragment.app.Fragment
import androidx.work.impl.background.systemalarm.c_2
import android.graphics.drawable.Animatable as DrawableAnimator
import app.adapter.AdapterDelegateScope
import app.bookmarks.BookmarkTabFragment
import com.skydoves.balloon.Balloon
import app.model.sort.ParsingUtils
import app.settings.EditInformationFragment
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
import person.viewmodel.PersonFragment
import request.Requester
import ru.zenvavo.client.model.Toast
import ru.zenvavo.ui.main.MainActivity
import task.TaskConnection

/**
 * One Runnable that switches on type. Each branch casts payload to the class that type expects, so
 * a mismatched type and payload pair throws ClassCastException.
 */
class DispatchRunnable(val type: Int, val payload: Any?) : Runnable {
    override fun run() {
        if (type == 1) {
            ProfileViewModel.refresh(payload as ProfileViewModel)
            return
        }

        if (type == 2) {
            val activity = this.payload as Activity
            val activitySdk = RecreateState.flags
            // A finishing activity is left alone, so no recreate runs for it.
            if (activity.isFinishing) return

            val sdk = Build.VERSION.SDK_INT
            var fallbackNeeded = true

            // From API 28 the plain recreate is used directly, without the lifecycle-callback
            // wrapper.
            if (sdk >= 28) {
                val value = RecreateHelper.activityClass
                activity.recreate()
                fallbackNeeded = false
            } else {
                val value = RecreateHelper.activityClass
                // On API 26 and 27 the relaunch goes through relaunchMethod. Below 26 the wrapped
                // path calls activity.recreate instead.
                val usePreAndroid9Path = sdk == 26 || sdk == 27
                val relaunchMethod = RecreateHelper.relaunchMethod
                // Relaunch through the hidden thread API; any failure falls back to a plain recreate
                if (!(usePreAndroid9Path && relaunchMethod == null ||
                            RecreateHelper.relaunchField == null && RecreateHelper.fallbackField == null)
                ) {
                    // The wrapper is skipped when API 26 or 27 has no relaunchMethod, or when
                    // relaunchField and fallbackField are both null.
                    try {
                        run relaunch@{
                            val tokenField = RecreateHelper.tokenField
                            // A null token or thread leaves the block early with fallbackNeeded
                            // still true, so the plain recreate below runs.
                            val activityToken = tokenField.get(activity) ?: return@relaunch
                            val threadField = RecreateHelper.threadField
                            val activityThread = threadField.get(activity) ?: return@relaunch
                            val application = activity.application
                            val callback = RecreateHelper.LifecycleCallback(activity)
                            // The callback is registered before the relaunch, and its removal is
                            // posted in finally, so it is unregistered even when the relaunch
                            // throws.
                            application.registerActivityLifecycleCallbacks(callback)
                            val handler = RecreateHelper.mainHandler
                            handler.post(PostRunnable(callback, activityToken))
                            try {
                                if (usePreAndroid9Path) {
                                    // Only indices 0, 3, 4, 7 and 8 are set. The other five
                                    // arguments are passed as null.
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
                                val cleanupRunnable = CleanupRunnable(application, callback)
                                handler.post(cleanupRunnable)
                            }
                            // This is reached only when the relaunch returned normally. Any
                            // Throwable is swallowed and leaves fallbackNeeded true, so recreate
                            // runs once more.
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

        if (type == 4) {
            val fragment = this.payload as Fragment
            val viewLifecycleOwner = fragment.Q
            val savedState = fragment.e
            viewLifecycleOwner.g.b(savedState)
            // The saved state is cleared after it is handed over, so a later run cannot apply it a
            // second time.
            fragment.e = null
            return
        }

        if (type == 5) {
            ParsingUtils.castToNull(this.payload)
            throw NullPointerException()
        }

        if (type == 6) {
            val client = this.payload as androidx.room.e_2
            try {
                val service = client.f
                if (service != null) {
                    // A RemoteException here is logged, not rethrown. The observer is added only
                    // after the service call returns.
                    client.d = service.m(client.g, client.a)
                    val multiInitInvalidation = client.b
                    val observer = client.e
                    multiInitInvalidation.a(observer)
                }
            } catch (e: RemoteException) {
                Log.w("ROOM", "Cannot register multi-instance invalidation callback", e)
            }
            return
        }

        if (type == 7) {
            val connection = this.payload as TaskConnection
            throw NullPointerException()
        }

        if (type == 8) {
            val job = this.payload as c_2
            c_2.b(job)
            return
        }

        if (type == 10) {
            val requester = this.payload as Requester
            requester.request(true)
            return
        }

        if (type == 11) {
            val helper = this.payload as SideSheetBehavior.c_2
            helper.b = false
            val sheet = helper.`this$0`
            val dragHelper = sheet.j
            // While the drag helper still reports true, helper.a re-applies the target state.
            // Otherwise the sheet moves there only when sheet.i is 2.
            if (dragHelper != null && dragHelper.g()) {
                val targetState = helper.a
                helper.a(targetState)
            } else {
                val targetState2 = helper.a
                if (sheet.i == 2) {
                    sheet.y(targetState2)
                }
            }
            return
        }

        if (type == 12) {
            val balloon = this.payload as Balloon
            val handler = Handler(Looper.getMainLooper())
            val task: Runnable = Runnable { balloon.dismiss() }
            // A zero delay still defers the task to a later main-looper pass instead of running it
            // inline.
            handler.postDelayed(task, 0L)
            return
        }

        if (type == 13) {
            val fragment = this.payload as TabTopViewsFragment
            val gridLookup = fragment.itemDecoration
            gridLookup.reset()
            return
        }

        if (type == 14) {
            val fragment = this.payload as FaqMainFragment
            val gridLookup = fragment.swipeHelper
            gridLookup.reset()
            return
        }

        if (type == 15) {
            val binding = this.payload as ItemListHorizontalBinding
            val canScrollRight = binding.recyclerView.canScrollHorizontally(1)
            // 0 and 8 are View.VISIBLE and View.GONE. Each arrow shows only while the list can
            // still scroll that way, where 1 means right and -1 means left.
            binding.buttonRight.visibility = if (canScrollRight) 0 else 8
            val canScrollLeft = binding.recyclerView.canScrollHorizontally(-1)
            binding.buttonLeft.visibility = if (canScrollLeft) 0 else 8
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
            val canScrollRight = binding.recyclerView.canScrollHorizontally(1)
            binding.buttonRight.visibility = if (canScrollRight) 0 else 8
            val canScrollLeft = binding.recyclerView.canScrollHorizontally(-1)
            binding.buttonLeft.visibility = if (canScrollLeft) 0 else 8
            return
        }

        if (type == 18) {
            val f = this.payload as PersonFragment
            f.lookup.reset()
            val descriptor = f.getDescriptor()
            val tabId = descriptor.tabId
            // The list scrolls to top only on tab 1 and when the fragment asks for it. binding
            // must be non-null here or the !! throws.
            if (tabId == 1 && f.shouldScrollToTop()) {
                val vb = f.binding
                val recyclerView = (vb!! as ItemRecyclerBinding).recyclerView
                RecyclerUtils.scrollToTop(recyclerView)
            }
            return
        }

        if (type == 19) {
            val fragment = this.payload as BookmarkTabFragment
            val title = fragment.selectionHelper
            title.reset()
            return
        }

        if (type == 20) {
            val animator = this.payload as DrawableAnimator
            animator.start()
            return
        }

        if (type == 0) {
            val pending = this.payload as ApplicationContextHolder.PendingRunnableHolder
            val run = pending.pendingRunnable
            if (run != null) {
                run.run()
                // The runnable is cleared only after it returns, so it runs at most once. If it
                // throws, it stays set.
                pending.pendingRunnable = null
                return
            }
            return
        }

        // any other type: pick an image from the gallery
        val fragment = this.payload as EditInformationFragment
        // Type 9 also reaches this path. If no app handles the image pick intent, a toast is shown
        // instead of the exception propagating.
        try {
            val launcher = fragment.galleryLauncher
            val intent = Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            intent.type = "image/*"
            launcher.b(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtils.showToast(
                fragment,
                Toast.create("\u0413\u0430\u043b\u0435\u0440\u0435\u044f \u043d\u0435 \u043d\u0430\u0439\u0434\u0435\u043d\u0430.")
            )
        }
    }
}
