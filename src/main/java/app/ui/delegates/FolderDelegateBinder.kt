/*
 * Binds a folder row in the edit sheet. It hands touches on the drag button to DragTouchListener
 * with the shared ItemTouchHelper. The edit button is shown only for the selected folder, and the
 * row shows the folder name.
 */
package app.ui.delegates

import app.adapter.AdapterDelegateScope
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ItemTouchHelper
import app.folders.FolderDragListener
import app.folders.FolderEditSheet
import app.folders.FolderItem
import app.listener.ClickHandler
import app.sort.DragTouchListener
import app.ui.binding.FolderTileBinding

class FolderDelegateBinder(
    private val itemTouchHelper: ItemTouchHelper,
    editSheet: FolderEditSheet
) : (AdapterDelegateScope<FolderItem, FolderTileBinding>) -> Unit {

    /**
     * The edit sheet is taken as a FolderDragListener and receives edit-button clicks through
     * ClickHandler.
     */
    private val dragListener: FolderDragListener = editSheet

    override fun invoke(scope: AdapterDelegateScope<FolderItem, FolderTileBinding>) {
        val binding = scope.binding
        binding.buttonDrag.setOnTouchListener(DragTouchListener(itemTouchHelper, scope, 1))
        binding.buttonEdit.setOnClickListener(ClickHandler(dragListener, 10, scope))
        binding.root.isHapticFeedbackEnabled = false
        scope.bind {
            binding.buttonEdit.isVisible = scope.item.selected
            binding.textView.text = scope.item.folder.name
        }
    }
}
