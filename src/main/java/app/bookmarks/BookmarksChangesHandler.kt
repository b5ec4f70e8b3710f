/*
 * Applies folder add, change and remove events to the bookmarks fragment's tab pager, and posts
 * change and removal results. Each event arrives on a flow as Pair(data, mode). Mode 0 carries a
 * Folder and adds a tab. Mode 1 carries Pair(tab offset, Folder) and retitles that tab. Mode 2
 * carries Pair(folderId, position) and removes the tab. If the data has the wrong type, the `is`
 * check skips the event.
 */
package app.bookmarks

import android.os.Bundle
import app.navigation.postResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import ru.zenvavo.client.model.media.Folder

class BookmarksChangesHandler(
    private val scope: CoroutineScope,
    private val fragment: BookmarksFragment,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // A value that is not a Pair throws ClassCastException here. The mode may be any Number,
        // so 1L becomes 1.
        val pair = value as Pair<*, *>
        val data = pair.first
        val mode = (pair.second as Number).toInt()
        // This when is a statement with no else, so a mode other than 0, 1 or 2 has no effect.
        when (mode) {
            // a folder was added: open a tab for it
            0 ->
                if (data is Folder) {
                    val pageAdapter = fragment.pageAdapter
                    val folderId = data.folderId
                    // The new tab receives its folder id through its arguments under the key
                    // "folderId".
                    val newFragment = BookmarkTabFragment().apply {
                        arguments = Bundle().apply {
                            putInt("folderId", folderId)
                        }
                    }
                    pageAdapter.addFragment(folderId, newFragment)
                    // The insert notice names the last index, so it is right only if addFragment
                    // appended the entry. For example, with 4 entries after adding, it notifies
                    // position 3.
                    pageAdapter.notifyItemInserted(pageAdapter.entries.size - 1)
                    // Titles are rebuilt from the view model's current folder list, so they
                    // include the new folder only if that list already does.
                    fragment.updateTabTitles(fragment.viewModel.folders.value)
                }
            // a folder was changed: update its tab and notify the other screens
            1 ->
                if (data is Pair<*, *>) {
                    val folder = data.second as Folder
                    // The incoming offset is shifted by one before it is used as the tab index, so
                    // an offset of 2 retitles tab 3.
                    val index = (data.first as Int) + 1
                    val map = fragment.viewModel.folderCounts.value
                    val idx = map?.get(folder.folderId)
                    // The position comes from the folderCounts entry for this folder when both the
                    // map and the entry exist. Otherwise it falls back to folder.position. An
                    // entry Pair(_, 7) gives 7, and a missing entry gives the folder's own
                    // position.
                    val position = idx?.second ?: folder.position
                    fragment.setTabTitle(
                        index,
                        position,
                        folder.name,
                    )
                    // The changed folder is posted under each of four keys.
                    postResult(
                        fragment.requireActivity(),
                        "preview_",
                        folder,
                    )
                    postResult(
                        fragment.requireActivity(),
                        "catalog",
                        folder,
                    )
                    postResult(
                        fragment.requireActivity(),
                        "team_",
                        folder,
                    )
                    postResult(
                        fragment.requireActivity(),
                        "person_",
                        folder,
                    )
                }
            // a folder was removed: drop its tab and notify the other screens
            2 ->
                if (data is Pair<*, *>) {
                    val folderId = data.first as Int
                    val position = data.second as Int
                    val folderPair = Pair(folderId, position)
                    val pageAdapter = fragment.pageAdapter
                    val entries = pageAdapter.entries
                    // The tab is found by folderId, not by the incoming position.
                    val index = entries.indexOfFirst { it.first == folderId }
                    // If no tab matches, nothing is removed, but the results are still posted and
                    // the titles are still refreshed.
                    if (index != -1) {
                        // The entry is removed before notifyItemRemoved, so the adapter's count
                        // already matches when it is told.
                        entries.removeAt(index)
                        pageAdapter.notifyItemRemoved(index)
                    }
                    // Removal results carry Pair(folderId, position), not the folder itself.
                    postResult(
                        fragment.requireActivity(),
                        "preview_",
                        folderPair,
                    )
                    postResult(
                        fragment.requireActivity(),
                        "catalog",
                        folderPair,
                    )
                    postResult(
                        fragment.requireActivity(),
                        "team_",
                        folderPair,
                    )
                    postResult(
                        fragment.requireActivity(),
                        "person_",
                        folderPair,
                    )
                    // Titles are refreshed last, after the removed tab is gone.
                    fragment.updateTabTitles(fragment.viewModel.folders.value)
                }
        }
    }
}
