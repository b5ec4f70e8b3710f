/*
 * Implements four callback interfaces in one class. Each callback casts target to the type it
 * needs, and id picks the behaviour in onRefresh and onComplete. The task continuation releases a
 * latch. Pull-to-refresh reloads one of four screens. The creator builds a BookmarksFragment for a
 * user. Completion either cancels a scheduled future or finishes push-token removal on the
 * notification settings screen. If an id is paired with the wrong target, the cast fails with
 * ClassCastException.
 */
package app.ui.handlers

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.bookmarks.BookmarkTabFragment
import app.bookmarks.BookmarksFragment
import app.catalog.CatalogFragment
import app.injection.fragment.BansFragment
import app.util.ToastUtils.showFragmentToast as showToast
import ui.history.HistoryFragment
import ui.settings.notifications.NotificationSettingsFragment
import com.github.terrakok.cicerone.androidx.Creator
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.switchmaterial.SwitchMaterial
import app.ui.binding.SettingRow as NotificationSettingsBinding
import ru.zenvavo.client.model.Toast
import ru.zenvavo.client.model.user.LibUser
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ScheduledFuture

// id selects the behaviour where several callers share one callback. The first commit's class
// also carried library callbacks R8 had merged into it (Firebase/transport/DivKit/ads); kept are the
// app's own ones (pull-to-refresh, the bookmarks screen of a user, the push token result) and those a
// public API serves (the task latch, the timeout cancel).
@Suppress("UNCHECKED_CAST")
class MultiActionHandler(val id: Int, val target: Any) : SwipeRefreshLayout.OnRefreshListener,
    Creator<FragmentFactory, Fragment>, OnCompleteListener<Void>, Continuation<Any?, Any?> {

    /**
     * Counts down whether the task succeeded or failed, which releases any thread waiting on the
     * latch; the continuation result is null.
     */
    override fun then(task: Task<Any?>): Any? {
        val latch = target as CountDownLatch
        latch.countDown()
        return null
    }

    override fun onRefresh() {
        // Ids 8, 9 and 11 are listed explicitly; every other id is treated as a bookmark tab.
        when (id) {
            8 -> {
                val fragment = target as CatalogFragment
                fragment.loadData(false)
            }
            9 -> {
                val fragment = target as HistoryFragment
                fragment.viewModel.load()
            }
            11 -> {
                val fragment = target as BansFragment
                // The paging state is reset before the view model reloads; a null helper is
                // skipped.
                fragment.pagingHelper?.resetState()
                fragment.viewModel.reset2(false)
            }
            else -> {
                // The parent must be a BookmarksFragment, and requireParentFragment throws if
                // there is no parent.
                val fragment = target as BookmarkTabFragment
                (fragment.requireParentFragment() as BookmarksFragment).refreshTabs()
                fragment.loadData(false)
            }
        }
    }

    /**
     * The factory argument is unused; the user goes into the fragment's arguments under "user".
     */
    override fun create(argument: FragmentFactory): Fragment {
        val user = target as LibUser
        val bundle = Bundle()
        bundle.putParcelable("user", user)
        val fragment: Fragment = BookmarksFragment()
        fragment.arguments = bundle
        return fragment
    }

    override fun onComplete(task: Task<Void>) {
        when (id) {
            // cancel(false) prevents a future that has not started from running, but does not
            // interrupt one that is already running.
            0 -> {
                (target as ScheduledFuture<*>).cancel(false)
            }
            else -> {
                val fragment = target as NotificationSettingsFragment
                // If the fragment is not added, the UI is skipped and the endpoint is removed
                // whatever the task's result.
                if (fragment.isAdded) {
                    val binding = fragment.binding!! as NotificationSettingsBinding
                    // The progress bar is hidden and the switch re-enabled before the result is
                    // checked.
                    val progressBarPush: View = binding.progressBarPush
                    progressBarPush.visibility = View.GONE
                    val switchPush: SwitchMaterial = binding.switchPush
                    switchPush.isEnabled = true
                    val successful = task.isSuccessful()
                    val progress: View = binding.progressBarPush
                    if (!successful) {
                        progress.visibility = View.GONE
                        switchPush.isEnabled = true
                        fragment.showToast(
                            Toast(3, "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u0443\u0434\u0430\u043b\u0435\u043d\u0438\u0438 \u0442\u043e\u043a\u0435\u043d\u0430: " + task.getException()?.message)
                        )
                        // On failure the switch goes back to on and the method returns, so the
                        // stored endpoint is kept.
                        switchPush.isChecked = true
                        return
                    }
                    if (task.isCanceled()) {
                        progress.visibility = View.GONE
                        switchPush.isEnabled = true
                        switchPush.isChecked = true
                        return
                    }
                }
                // Reached after a successful task, or when the fragment is not added.
                fragment.viewModel.flowPreferences.store.stringPref("push_notification_end_point").remove()
            }
        }
    }
}
