package app.reader.webtoon

import a9.a_2
import app.ui.binding.ChapterTitleBinding
import pages.ReaderItem

class UpdateViewStateAction(
    private val holder: a_2<ReaderItem.ChapterItem, ChapterTitleBinding>,
    private val position: Int,
    private val offset: Int
) : Function0<Unit> {
    override fun invoke() {
        // Both counts are written before bindLikeState, so the like state is bound from the new
        // values.
        holder.h().totalCount = position
        holder.h().readCount = offset
        holder.bindLikeState()
    }
}
