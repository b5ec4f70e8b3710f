/*
 * Action 0 dismisses the sheet. Any other value passes savedFolders and saveEnabled to the host's
 * saveFolders, and nothing happens when savedFolders or host is null.
 */
package app.folders

import android.view.View

class DismissClickListener(
    private val target: FolderEditSheet,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {

            0 -> {
                target.dismiss()
            }

            else -> {
                target
                    .savedFolders
                    ?.let { target.host?.saveFolders(it, target.saveEnabled) }
            }
        }
    }
}
