package app.ui.dispatch

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.folders.FolderDialog
import app.folders.FolderSheetFragment
import app.ui.binding.DeleteFolderDialogBinding
import com.github.terrakok.cicerone.androidx.Creator
import ru.zenvavo.client.model.media.Folder
import ru.zenvavo.client.model.media.Media
import ui.preview.PreviewFragment

/**
 * Two of the app's lambdas in one class, chosen by kind. 2: the screen of the title preview of
 * media subject, its arguments configured by extra. 4: the folder-pick callback of the FolderDialog
 * extra whose binding is subject (the folder sheet fills the dialog's folder name and parent
 * folder from the pick).
 */
class PreviewScreenFolderPickDispatcher(
    private val subject: Any,
    private val kind: Int,
    private val extra: Any,
) : Creator<FragmentFactory, Fragment>, FolderSheetFragment.Callback {

    @Suppress("UNCHECKED_CAST")
    override fun create(argument: FragmentFactory): Fragment = when (kind) {
        2 -> PreviewFragment.newInstance(subject as Media, extra as PreviewFragment.PreviewArgs.() -> Unit)
        else -> throw UnsupportedOperationException("PreviewScreenFolderPickDispatcher kind $kind creates no screen")
    }

    /** Kind 4: the folder picked in the sheet becomes the delete dialog's target folder, and its name shows. */
    override fun onFolderPicked(folder: Folder) {
        (extra as FolderDialog).parentFolder = folder
        (subject as DeleteFolderDialogBinding).textFolder.text = folder.name
    }
}
