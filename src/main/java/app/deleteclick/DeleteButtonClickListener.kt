package app.deleteclick

import android.view.View
import androidx.lifecycle.MutableLiveData
import app.folders.FolderDialog
import app.ui.binding.DeleteFolderDialogBinding
import ru.zenvavo.client.model.media.Folder

/**
 * The delete button of FolderDialog: the folder is deleted, its titles moved to the folder shown
 * in the dialog when the second choice is checked, else deleted with it (-1).
 */
class DeleteButtonClickListener(
    private val dialog: FolderDialog,
    private val targetFolder: Folder,
    private val binding: DeleteFolderDialogBinding,
    private val isRemove: MutableLiveData<Boolean>,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val moveTitles = binding.radioGroup.checkedRadioButtonId == binding.radioGroup.getChildAt(1)?.id
        val destination = if (moveTitles) dialog.parentFolder?.folderId ?: -1 else -1
        val callback = dialog.callback ?: return
        callback.onFolderChosen(targetFolder, destination, isRemove)
        callback.onDismiss()
        dialog.dismiss()
    }
}
