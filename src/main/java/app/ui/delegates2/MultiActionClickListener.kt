/*
 * One click listener class serves three unrelated uses, selected by kind, and casts its three
 * constructor values to the types that kind expects. Kind 0 opens a person preview from a
 * franchise row. Kind 1 opens the folder bottom sheet from a delete-folder dialog. Any other kind
 * hands a dialog's edit-text input to a callback and then dismisses the dialog.
 */
package app.ui.delegates2

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import app.catalog.item.CatalogItem.PersonItem
import app.detail.MediaActionsListener
import app.folders.FolderDialog
import app.folders.FolderSheetFragment
import app.adapter.AdapterDelegateScope
import app.ui.binding.DeleteFolderDialogBinding
import app.ui.binding.DialogEditTextBinding
import app.ui.binding.FranchiseItemBinding
import app.ui.dispatch.PreviewScreenFolderPickDispatcher
import kotlin.jvm.internal.Ref
import ru.zenvavo.client.model.media.Folder

/**
 * These values have no fixed types; values that do not match kind make the casts in onClick throw
 * ClassCastException.
 */
class MultiActionClickListener(
    private val first: Any,
    private val second: Any,
    private val third: Any,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val callback = first as MediaActionsListener
                val holder = second as AdapterDelegateScope<PersonItem, FranchiseItemBinding>
                val loadingState = third as Lazy<MutableLiveData<Boolean>>
                val data = holder.item
                val person = data.person
                callback.showPersonPreview(
                    person,
                    loadingState.value,
                    FavouriteStateUpdater(holder)
                )
            }
            1 -> {
                val data = first as Folder
                val screen = second as FolderDialog
                val dialog = third as DeleteFolderDialogBinding
                val folderCallback = PreviewScreenFolderPickDispatcher(dialog, 4, screen)
                val args = Bundle()
                // The sheet receives the folder id under the "status" argument key and uses
                // folderCallback as its callback.
                args.putInt("status", data.folderId)
                val folderBottomSheet = FolderSheetFragment()
                folderBottomSheet.arguments = args
                folderBottomSheet.callback = folderCallback

                val fragmentManager = screen.childFragmentManager
                folderBottomSheet.show(fragmentManager, "FoldersBottomSheet")
            }
            else -> {
                val callback = first as (String?) -> Unit
                val dialog = second as DialogEditTextBinding
                val dialogRef = third as Ref.ObjectRef<*>
                val input = dialog.editText
                val text = input.getText()
                // Null or empty text becomes null, so the callback never receives ""; typing "abc"
                // passes "abc".
                val userInput = if (text != null && text.isNotEmpty()) {
                    input.getText()?.toString()
                } else {
                    null
                }
                // If the ref holds no dialog yet, the safe call skips the dismiss.
                callback.invoke(userInput)
                (dialogRef.element as DialogInterface?)?.dismiss()
            }
        }
    }
}
