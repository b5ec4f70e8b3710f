package app.reader.comments

import app.adapter.AdapterDelegateScope
import app.reader.adapter.ReaderItem
import app.ui.binding.ChapterTitlePagerBinding

class ReaderSettingsAction(
    private val adapter: AdapterDelegateScope<ReaderItem.ChapterItem, ChapterTitlePagerBinding>,
    private val liked: Int,
    private val likeCount: Int
) : Function0<Unit> {
    override fun invoke() {
        val scope = adapter
        val chapterItem = scope.item
        // liked is written into totalCount and likeCount into readCount, and the like state is then
        // redrawn from them.
        chapterItem.totalCount = liked
        val chapterItem1 = scope.item
        chapterItem1.readCount = likeCount

        CommentLikeDelegate.bindLikeState(scope)
    }
}
