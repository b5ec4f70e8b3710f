package app.reader.comments

import app.adapter.AdapterDelegateScope
import app.reader.adapter.ReaderItem
import app.ui.binding.ChapterTitlePagerBinding

class ReaderSettingsAction(
    private val adapter: AdapterDelegateScope<ReaderItem.ChapterItem, ChapterTitlePagerBinding>,
    private val mode: Int,
    private val spacing: Int
) : Function0<Unit> {
    override fun invoke() {
        val scope = adapter
        val chapterItem = scope.item
        // mode is written into totalCount and spacing into readCount, and the like state is then
        // redrawn from them.
        chapterItem.totalCount = mode
        val chapterItem1 = scope.item
        chapterItem1.readCount = spacing

        CommentLikeDelegate.bindLikeState(scope)
    }
}
