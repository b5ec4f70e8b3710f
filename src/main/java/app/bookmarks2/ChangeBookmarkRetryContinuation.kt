/*
 * Stores the arguments of one saveBookmark call so it can run later when the object is invoked.
 */
package app.bookmarks2

class ChangeBookmarkRetryContinuation(
    private val delegate: BookmarkDelegate,
    private val chapterId: Long,
    private val page: Int,
    private val position: Int,
    private val isNew: Boolean,
    private val showToast: Boolean,
) {
    /**
     * isNew is passed as notifyUser and showToast as showMessages.
     */
    suspend operator fun invoke() {
        delegate.saveBookmark(chapterId, page, position, isNew, showToast)
    }
}
