package app.ui.handlers

import android.database.Cursor
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.bookmarks.BookmarkTabFragment
import app.bookmarks.BookmarksFragment
import app.catalog.CatalogFragment
import app.injection.fragment.BansFragment
import ui.history.HistoryFragment
import ui.settings.notifications.NotificationSettingsFragment
import com.google.android.material.switchmaterial.SwitchMaterial
import com.yandex.div.core.expression.ExpressionResolverImpl
import com.yandex.div.evaluable.VariableProvider
import com.yandex.mobile.ads.impl.t51
import app.ui.binding.SettingRow as NotificationSettingsBinding
import deferred.Deferred
import deferred.Provider
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ScheduledFuture
import nativecomponent.NativeComponent
import nativecomponent.NativeComponentProxy
import navigation.Creator
import persistence.SQLiteStore
import ru.zenvavo.client.model.Toast
import ru.zenvavo.client.model.user.LibUser
import synchronization.SynchronizationGuard
import tasks.OnCompleteListener
import tasks.Task
import tasks.TaskContinuation
import util.showToast

// id selects the behaviour where several callers share one callback.
@Suppress("UNCHECKED_CAST")
class MultiActionHandler(val id: Int, val target: Any) : SynchronizationGuard.CriticalSection, SQLiteStore.Function,
    Deferred.DeferredHandler, TaskContinuation, t51.b_2, VariableProvider, SwipeRefreshLayout.f, Creator,
    OnCompleteListener {

    // Groups the rows (id, key, value) of the cursor by id.
    override fun apply(value: Any?): Any? {
        // Fills the caller's map in place, reading columns 0, 1 and 2 as id, key and value. Rows
        // sharing an id are added to one set, and an empty cursor leaves the map unchanged.
        val entriesById = target as MutableMap<Long, MutableSet<SQLiteStore.Entry>>
        val cursor = value as Cursor
        while (cursor.moveToNext()) {
            val rowId = cursor.getLong(0)
            var set = entriesById[rowId]
            if (set == null) {
                set = HashSet()
                entriesById[rowId] = set
            }
            set.add(SQLiteStore.Entry(cursor.getString(1), cursor.getString(2)))
        }
        return null
    }

    override fun then(task: Task): Any? {
        // Counts down once per completed task, whether it succeeded or not.
        val latch = target as CountDownLatch
        latch.countDown()
        return null
    }

    override fun handle(provider: Provider) {
        val proxy = target as NativeComponentProxy
        // Nothing is logged unless DEBUG logging is enabled for this tag.
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null)
        }
        val component = provider.get() as NativeComponent
        // Readers of proxy.component see the native component only after the provider has
        // resolved.
        proxy.component.set(component)
    }

    override fun e() {
        // Ids 8, 9 and 11 select specific fragments; every other id assumes target is a
        // BookmarkTabFragment.
        when (id) {
            8 -> {
                val fragment = target as CatalogFragment
                fragment.loadData(false)
            }
            9 -> {
                val fragment = target as HistoryFragment
                fragment.viewModel.reload()
            }
            11 -> {
                val fragment = target as BansFragment
                // pagingHelper may be null; the refresh runs either way.
                fragment.pagingHelper?.reset()
                fragment.viewModel.refresh(false)
            }
            else -> {
                val fragment = target as BookmarkTabFragment
                (fragment.N2() as BookmarksFragment).refreshTabs()
                fragment.loadData(false)
            }
        }
    }

    override fun execute(): Any? {
        val initializer = target as SchedulerInitializer
        // Every stored context is rescheduled with the same argument, 1; an empty store schedules
        // nothing.
        for (context in initializer.store.loadContexts()) {
            initializer.scheduler.schedule(context, 1)
        }
        return null
    }

    override fun create(argument: Any?): Any? {
        val user = target as LibUser
        val bundle = Bundle()
        // The bookmarks fragment reads the user from its arguments under the key "user".
        bundle.putParcelable("user", user)
        val fragment: Fragment = BookmarksFragment()
        fragment.Q2(bundle)
        return fragment
    }

    override fun onComplete(task: Task) {
        when (id) {
            0 -> {
                (target as ScheduledFuture<*>).cancel(false)
            }
            else -> {
                val fragment = target as NotificationSettingsFragment
                // On failure or cancellation this branch re-enables and re-checks the switch and
                // returns, so the stored end point is kept. When U2() is false, the end point is
                // deleted whatever the task outcome.
                if (fragment.U2()) {
                    val binding = fragment.binding!! as NotificationSettingsBinding
                    val progressBarPush: View = binding.progressBarPush
                    progressBarPush.visibility = View.GONE
                    val switchPush: SwitchMaterial = binding.switchPush
                    switchPush.isEnabled = true
                    val successful = task.isSuccessful()
                    val progress: View = binding.progressBarPush
                    // Failure is checked before cancellation, so a failed task always shows the
                    // error toast.
                    if (!successful) {
                        progress.visibility = View.GONE
                        switchPush.isEnabled = true
                        fragment.showToast(
                            Toast(3, "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u0443\u0434\u0430\u043b\u0435\u043d\u0438\u0438 \u0442\u043e\u043a\u0435\u043d\u0430: " + task.getException()?.message)
                        )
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
                // Reached on success, or when U2() is false.
                fragment.viewModel.settings.store.preference("push_notification_end_point").delete()
            }
        }
    }

    override fun a(t: t51, i: Int) {
        com.monetization.ads.exo.offline.c_2.a(target as com.monetization.ads.exo.offline.c_2, t, i)
    }

    override fun get(name: String): Any? {
        return ExpressionResolverImpl.a(target as ExpressionResolverImpl, name)
    }
}
