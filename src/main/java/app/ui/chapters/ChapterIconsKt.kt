/*
 * Chooses the download status icon for a chapter or branch row, and builds the adapter delegate
 * for BranchGroup rows, which inflates through BranchBindingFactory and binds through
 * BranchNotifyBinder.
 */
package app.ui.chapters

import androidx.annotation.DrawableRes
import app.download.DownloadState
import app.ui.BaseFragment
import app.ui.binding.BranchBinding
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import app.chapters.ChapterItem
import preview.ChapterActionCallback
import ru.zenvavo.client.model.media.manga.Branch
import ru.zenvavo.client.model.media.manga.Chapter
import ru.mangalib.lite.R

/** Picks the download status icon; a local item without an error counts as downloaded. */
@DrawableRes
internal fun statusIconRes(
    chapter: Chapter?,
    branch: Branch?,
    downloadState: DownloadState?,
    error: String?,
): Int = when {
    // An active download wins over every other state, including errors and local copies.
    downloadState != null && !downloadState.isTerminal -> R.drawable.ic_xmark
    downloadState == DownloadState.FINISHED -> R.drawable.ic_check_circle
    (branch?.local ?: (chapter?.local ?: false)) -> when {
        // The local flag comes from branch when branch?.local is non-null, else from chapter, else
        // false; a local item with a non-null error still gets the exclamation icon.
        error != null -> R.drawable.ic_circle_exclamation
        else -> R.drawable.ic_check_circle
    }
    // For an item that is not local and not downloading, any error shows the exclamation icon,
    // otherwise the plain download icon is shown.
    error != null -> R.drawable.ic_circle_exclamation
    else -> R.drawable.ic_download
}

internal fun createItemDelegates(
    lifecycleOwner: BaseFragment<*>,
    callback: ChapterActionCallback
) = adapterDelegateViewBinding<ChapterItem, ChapterItem, BranchBinding>(
    BranchBindingFactory,
    { item, _, _ -> item is ChapterItem.BranchGroup },
    ParentViewInflater,
    BranchNotifyBinder(lifecycleOwner, callback)
)
