package app.folders

import androidx.lifecycle.MutableLiveData
import ru.zenvavo.client.model.Toast
import ru.zenvavo.client.model.media.Bookmark
import ru.zenvavo.client.model.media.Folder
import ru.zenvavo.client.model.media.Media

/**
 * The screen that owns the user's bookmark folders (the bookmarks screen). The folder sheets and
 * dialogs shown in its child fragment manager find it as their parent fragment and hand every
 * change to it; loading flags are set while the request runs.
 */
interface FolderHost {
    /** The folders shown now; null while none are loaded. */
    fun getFolders(): List<Folder>?

    val currentFolders: List<Folder>? get() = getFolders()

    fun createFolder(
        name: String,
        loading: MutableLiveData<Boolean>,
        onCreated: ((Folder) -> Unit)?,
        onError: ((Toast) -> Unit)?,
    )

    /** A folder picked in the folder sheet for media, whose bookmark (if any) is bookmark. */
    fun onFolderSelected(folder: Folder?, media: Media?, bookmark: Bookmark?)
}

/** A FolderHost that also edits the folders: the folder editor sheet and its dialogs use these. */
interface FolderEditorHost : FolderHost {
    fun updateFolder(
        folder: Folder,
        name: String,
        color: Int,
        textColor: Int,
        onUpdated: (Folder) -> Unit,
        onError: (Toast) -> Unit,
    )

    /** Saves the folders in this order. */
    fun saveFolders(folders: List<Folder>, loading: MutableLiveData<Boolean>)

    /** Asks what to do with the folder's titles, then deletes it. */
    fun deleteFolder(folder: Folder)

    /** The delete dialog's choice: folder is deleted, its titles go to the folder with id position (-1: deleted with it). */
    fun chooseFolder(folder: Folder?, position: Int, notify: MutableLiveData<Boolean>)

    fun openColorPicker(color: Int, textColor: Int)
}
