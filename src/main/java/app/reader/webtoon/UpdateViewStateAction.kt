/*
 * Stores two new counts on the holder's chapter item, then rebinds its like state so the rebind
 * reads the updated values. liked is written to totalCount and likeCount to readCount.
 */
package app.reader.webtoon

import a9.a_2
import app.ui.binding.ChapterTitleBinding
import app.reader.adapter.ReaderItem
import app.reader.webtoon.PageLikeDelegate.Companion.bindLikeState

class UpdateViewStateAction(
    private val holder: a_2<ReaderItem.ChapterItem, ChapterTitleBinding>,
    private val liked: Int,
    private val likeCount: Int
) : Function0<Unit> {
    override fun invoke() {
        holder.item.totalCount = liked
        holder.item.readCount = likeCount
        holder.bindLikeState()
    }
}
