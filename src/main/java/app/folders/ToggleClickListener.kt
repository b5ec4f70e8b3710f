/*
 * Action 0 returns to list mode when editing, or dismisses the sheet otherwise. Any other value
 * saves savedFolders through the host when both exist.
 */
package app.folders

import android.view.View

class ToggleClickListener(
    private val target: FolderEditSheet,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {

            0 -> {
                if (target.isEditing) target.showListMode() else target.dismiss()
            }

            else -> {
                target
                    .savedFolders
                    ?.let { target.host?.saveFolders(it, target.saveEnabled) }
            }
        }
    }
}
