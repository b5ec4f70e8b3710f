package preview

import androidx.lifecycle.MutableLiveData
import ru.zenvavo.client.model.media.manga.Branch
import ru.zenvavo.client.model.media.manga.Chapter

/**
 * What a chapter list (title page chapters tab, reader chapters screen) does for its rows: open a
 * chapter, check it as read, download or cancel it, pick a branch and switch a branch's
 * notifications.
 */
interface ChapterActionCallback {

    /** Opens the chapter, in the given branch when one was chosen. */
    fun onChapterAction(chapter: Chapter, branch: Branch?)

    /** The row's bookmark button; checked: the chapter is the bookmarked one. binding shows the request's progress. */
    fun onChapterAction(chapter: Chapter, checked: Boolean, binding: MutableLiveData<Boolean>)

    /** Starts the download of the chapter (in the branch). */
    fun onDownloadClick(chapter: Chapter, branch: Branch?)

    /** Cancels the running download of the chapter (in the branch). */
    fun onCancelDownloadClick(chapter: Chapter, branch: Branch?)

    /** The branch row at position was tapped: filters the list by it. */
    fun onBranchClicked(branch: Branch, position: Int)

    /** Switches the branch's new-chapter notifications; action gets the new value on success. */
    fun onBranchNotifyClick(branch: Branch, loading: MutableLiveData<Boolean>, action: (Boolean) -> Unit)
}
