/*
 * Gives typed preference handles over the app's default shared preferences through one
 * PrefsFlowFactory. Each getter pairs a key with a default value. Enum settings are stored by
 * constant name through a reified converter, so renaming a constant makes earlier saved values
 * unreadable. bindCardsCount ties a grid's span count to a stored setting for the owner's
 * lifecycle. createRepository shares the factory's change stream, preferences and coroutine
 * context.
 */
package app.client

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.GridLayoutManager
import app.bookmarks.list.SelectionMode
import app.model.sort.SortOrder
import app.prefs.BasePreference
import app.prefs.BooleanPreference
import app.prefs.Converter
import app.prefs.PageSource
import app.prefs.PreferenceRepository
import app.prefs.StringPreference
import app.prefs2.PrefsFlowFactory
import app.reader.ImageServer
import app.reader.ReadingDirection
import app.ui.comments.PopupOption
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SettingsStore(context: Context) {

    val store = PrefsFlowFactory(PreferenceManager.getDefaultSharedPreferences(context))

    // Applies the "cardsCount" setting to the grid while the owner is at least created.
    fun bindCardsCount(manager: GridLayoutManager, lifecycleOwner: LifecycleOwner): Job {
        // The layout's own span count is captured first, so a stored count of zero or less
        // restores it. For example, with a default of 2, a stored 3 gives 3 and a later 0 gives 2
        // again.
        val defaultSpanCount = manager.spanCount
        val cardsCount = store.intPref(0, "cardsCount").asFlow()
        return lifecycleOwner.lifecycleScope.launch {
            // Collection runs while the owner is at least CREATED and stops when it is destroyed.
            // Cancelling the returned Job stops it sooner.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                cardsCount.collect { count ->
                    manager.spanCount = if (count > 0) count else defaultSpanCount
                }
            }
        }
    }

    fun getCurrentlyReading(): StringPreference = store.pairPref("currently_reading", "day")

    fun getBookmarksViewType(): PageSource<SelectionMode> =
        store.enumPref("bookmarks_view_type", enumConverter<SelectionMode>(), SelectionMode.LIST)

    fun getChaptersOrder(): PageSource<SortOrder> =
        store.enumPref("chapters_order_type", enumConverter<SortOrder>(), SortOrder.DESCENDING)

    fun getBookmarksSort(): PageSource<SortOrder> =
        store.enumPref("bookmarks_list_by", enumConverter<SortOrder>(), SortOrder.DESCENDING)

    fun getCommentsSort(): PageSource<PopupOption> =
        store.enumPref("comments_sort_type", enumConverter<PopupOption>(), PopupOption.NEWEST)

    /**
     * Defaults to 5 when nothing is stored.
     */
    fun getCommentsMaxLevel(): BasePreference<Int> = store.intPref(5, "comments_max_level")

    fun getThemeSetting(): BasePreference<Int> {
        // The default depends on the device: 0 when ThemeDefaults reports system theme support,
        // otherwise 2.
        val valueInit = if (ThemeDefaults.isSystemThemeSupported()) 0 else 2
        return store.intPref(valueInit, "theme")
    }

    fun getReaderMode(): PageSource<ReadingDirection> =
        store.enumPref("reader_mode", enumConverter<ReadingDirection>(), ReadingDirection.LEFT_TO_RIGHT)

    fun getReaderServer(): PageSource<ImageServer> =
        store.enumPref("reader_server", enumConverter<ImageServer>(), ImageServer.COMPRESS)

    fun getReaderCommentsDisabled(): BooleanPreference = store.booleanPref("reader_comments_disabled", false)
    fun getPreviewCommentsDisabled(): BooleanPreference = store.booleanPref("preview_comments_disabled", false)

    fun createRepository(): PreferenceRepository =
        PreferenceRepository(store.changes, store.preferences, store.coroutineContext)

    // Stores enum values by their constant name.
    private inline fun <reified T : Enum<T>> enumConverter(): Converter = object : Converter {
        override fun serialize(value: Any): String = (value as Enum<*>).name

        // enumValueOf throws IllegalArgumentException for a stored name that is not one of T's
        // constants.
        override fun deserialize(value: String): Any = enumValueOf<T>(value)
    }
}
