/*
 * On click, for any action value, replaces the sheet's savedFolders with a copy of the host's
 * folders, then refreshes the save button and the adapter items.
 */
package app.folders

import android.view.View

class CopyFoldersClickListener(
    private val target: FolderEditSheet,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {

            0 -> {
                // This is null when there is no host or the host returns no folders.
                target.savedFolders = target.host?.getFolders()?.let { ArrayList(it) }
                target.updateSaveButtonVisibility()
                target.submitAdapterItems()
            }

            else -> {
                target.savedFolders = target.host?.getFolders()?.let { ArrayList(it) }
                target.updateSaveButtonVisibility()
                target.submitAdapterItems()
            }
        }
    }
}
