/*
 * Holds saveBookmark arguments and forwards them unchanged to the delegate when invoked.
 */
package app.bookmarks2

class ChangeBookmarkSaveContinuation(
    private val delegate: BookmarkDelegate,
    private val chapterId: Long,
    private val page: Int,
    private val position: Int,
    private val isNew: Boolean,
    private val showToast: Boolean,
) {
    /**
     * Order matters: isNew becomes notifyUser and showToast becomes showMessages.
     */
    suspend operator fun invoke() {
        delegate.saveBookmark(chapterId, page, position, isNew, showToast)
    }
}
