/*
 * Deletes a folder on the server, then removes it from the local tabs, counts and cache. When
 * defaultFolderId is not -1, the deleted tab's loaded bookmarks move to that folder. The server
 * reply goes to foldersChannel even when the folder was not in the local list.
 */
package app.bookmarks

import app.errors.ToastException
import content2.SourceTypes
import ru.zenvavo.client.model.media.Folder

internal class DeleteFolderLambda(
    private val viewModel: BookmarksViewModel,
    private val folderId: Int,
    private val defaultFolderId: Int
) {
    suspend operator fun invoke() {
        try {
            val res = viewModel.remoteSource.foldersRoute().deleteFolder(
                SourceTypes.defaultSourceType.code,
                folderId,
                defaultFolderId
            )
            // Without a loaded folder list there is nothing to update or report
            val i = viewModel.folderTabsState.value?.indexOfFirst { it.folderId == folderId } ?: return
            // -1 means the folder is not in the local list, so only the server reply is sent.
            if (i != -1) {
                (viewModel.folderTabsState.value as? ArrayList<Folder>)?.removeAt(i)
                viewModel.folderCounts.value?.remove(folderId)
                viewModel.contentCache.folders.publish(viewModel.folderTabsState.value)
                viewModel.apply {
                    // A defaultFolderId of -1 means there is no target, so the bookmarks go away
                    // with the tab.
                    if (defaultFolderId != -1) tabs[folderId]?.let { tab ->
                        tab.items.value?.let { bookmarks ->
                            folderTabsState.value?.indexOfFirst { it.folderId == defaultFolderId }
                                ?.let { idx ->
                                    if (idx != -1) {
                                        folderCounts.value?.get(defaultFolderId)?.let {
                                            // For example, a count of 5 plus 3 moved bookmarks
                                            // stores 8 and keeps the name.
                                            folderCounts.value?.set(
                                                defaultFolderId,
                                                Pair(
                                                    it.first,
                                                    it.second + bookmarks.size
                                                )
                                            )
                                        }
                                        // position grows by the same amount as the count. The !!
                                        // relies on the list that was just read being non-null.
                                        folderTabsState.value!![idx].position += bookmarks.size
                                    }
                                }
                            // This runs whenever the default folder's tab exists, even if that
                            // folder is missing from the tab list.
                            tabs[defaultFolderId]?.appendBookmarks(bookmarks)
                        }
                    }
                }
                // The tab is removed only after the move, so its items were still readable above.
                viewModel.tabs.remove(folderId)
                // Tag 2 marks a deletion, and the inner pair holds the deleted id and the target
                // id.
                viewModel.searchChannel.send(Pair(Pair(folderId, defaultFolderId), 2))
            }
            viewModel.foldersChannel.send(res)
        } catch (e: Throwable) {
            if (e is ToastException) viewModel.foldersChannel.send(e.toast)
            e.printStackTrace()
        }
    }
}
