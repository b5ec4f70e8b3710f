package home

import home.items.HomeItem
import media.MediaItem2
import ru.zenvavo.client.model.collection.Collection
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.user.LibUser
import ru.zenvavo.ui.reader.ReaderActivity
import ui.preview.PreviewFragment.PreviewArgs
import ui.util.BackPressHandler

/** What the rows of the Home tab ask of their screen (HomeFragment). */
interface HomeCallback : BackPressHandler {
    /** The sort of the "continue reading" row was picked. */
    fun onSearchQueryChanged(query: String)

    fun openCollection(collection: Collection)

    /** A section's "all" link: its title, or "history" / "top-views". */
    fun openSection(action: String)

    fun showUpdateDialog()

    /** Asks before clearing the reading history (the clear button of the "continue reading" row). */
    fun confirmClearHistory()

    fun openReader(intentBuilder: ReaderActivity.IntentBuilder)

    fun openProfile(user: LibUser)

    /** Removes the entry from the reading history. */
    fun observeFilter(transaction: MediaItem2)

    fun openMediaPreview(item: Media, configBlock: ((PreviewArgs) -> Unit)?)

    /** A title of the top-views row. */
    fun open(item: HomeItem.MediaItem2)
}
