package app.folders

import ru.zenvavo.client.model.media.Folder

/** The folder editor: a row's edit button opens the folder in it. */
interface FolderDragListener {
    fun showFolderEditor(folder: Folder)

    fun onFolderClick(folder: Folder) = showFolderEditor(folder)
}

/** The folder editor's row listener under the name its adapter uses. */
typealias FolderSetListener = FolderDragListener
