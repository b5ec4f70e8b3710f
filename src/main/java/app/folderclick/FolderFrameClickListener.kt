package app.folderclick

import android.os.Bundle
import android.view.View
import app.folders.FolderDialog
import app.folders.FolderSheetFragment
import app.ui.binding.DeleteFolderDialogBinding
import ru.zenvavo.client.model.media.Folder

/**
 * The folder row of FolderDialog: opens the folder sheet (without the folder being deleted) to
 * pick where its titles go; the pick is shown in the dialog and kept as its parentFolder.
 */
class FolderFrameClickListener(
    private val targetFolder: Folder,
    private val dialog: FolderDialog,
    private val binding: DeleteFolderDialogBinding,
    private val mode: Int,
) : View.OnClickListener, FolderSheetFragment.Callback {
    override fun onClick(view: View) {
        val sheet = FolderSheetFragment()
        sheet.arguments = Bundle().apply { putInt("status", targetFolder.folderId) }
        sheet.callback = this
        sheet.show(dialog.parentFragmentManager, "FoldersBottomSheet")
    }

    override fun onFolderPicked(folder: Folder) {
        binding.textFolder.text = folder.name
        dialog.parentFolder = folder
    }
}
