/*
 * Saves a folder's settings remotely, then hands the returned Folder to onSaved on the main
 * thread. The saved folder is swapped into the tab list at its old position, the list is
 * republished to the cache and the change is sent on searchChannel. Failures are printed, and
 * ToastException messages are sent to foldersChannel.
 */
package app.bookmarks

import app.errors.ToastException
import content2.SourceTypes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.zenvavo.client.model.media.Folder

internal suspend fun BookmarksViewModel.saveFolderCoroutine(
    folderNumber: Int,
    folderName: String,
    visible: Boolean,
    cross: Boolean,
    color: Int,
    onSaved: (Folder) -> Unit
) {
    runCatching {
        val folder = run {
            // The color is sent as six lowercase hex digits without alpha; for example, 0xFF3366CC
            // becomes #3366cc.
            val folder = remoteSource.foldersRoute.saveFolder(SourceTypes.defaultSourceType.code, folderNumber, folderName, visible, cross, "#%06X".format(0xFFFFFF and color).lowercase())
            withContext(Dispatchers.Main) {
                onSaved(folder)
            }
            folder
        }
        // If there are no tabs or none has this folderId, work stops after onSaved.
        val index = folderTabsState.value
            ?.indexOfFirst { it.folderId == folderNumber }
            ?.takeIf { it != -1 }
            ?: return@runCatching

        // The fresh folder takes the position of the tab it replaces.
        folder.position = folderTabsState.value!![index].position

        (folderTabsState.value as? ArrayList)?.set(index, folder)

        contentCache.folders.publish(folderTabsState.value)

        searchChannel.send(Pair(Pair(index, folder), 1))
    }
        .onFailure {
            if (it is ToastException) {
                foldersChannel.send(it.toast)
            }
            it.printStackTrace()
        }
}
