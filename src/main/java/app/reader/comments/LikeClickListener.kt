/*
 * Toggles the like state of a chapter item when its like button is clicked. The item is updated in
 * place first, then the delegate for the holder's layout rebinds it, and only then is likeChapter
 * called with the chapter id, the loading LiveData and an action holding the holder and the values
 * from before the change.
 */
package app.reader.comments

import android.view.View
import androidx.lifecycle.MutableLiveData
import app.adapter.AdapterDelegateScope
import app.reader.adapter.ReaderItem
import app.reader.comments.CommentLikeDelegate
import app.reader.comments.ReaderSettingsAction
import app.reader.webtoon.PageLikeDelegate
import app.reader.webtoon.UpdateViewStateAction
import app.ui.binding.ChapterTitleBinding
import app.ui.binding.ChapterTitlePagerBinding
import ui.reader.ChapterCallback

@Suppress("UNCHECKED_CAST")
class LikeClickListener(private val callback: ChapterCallback, val holder: AdapterDelegateScope<out ReaderItem, *>, private val likeLoading: MutableLiveData<Boolean>, val type: Int) : View.OnClickListener {
    override fun onClick(p0: View) {
        // Both branches apply the same toggle. type only selects which delegate rebinds and which
        // action receives the previous values: 1 is the webtoon's chapter end, 0 the pager's.
        when (type) {
             1 -> {
                 val item = holder.item as ReaderItem.ChapterItem
                 // Unauthorized clicks change nothing and send no request.
                 if (callback.isAuthorized()) {
                     val prevLiked = item.totalCount
                     val prevCount = item.readCount
                     // totalCount becomes 1 unless it was exactly 1, and readCount moves by one in
                     // step with it. For example, 0 and 5 become 1 and 6, and 1 and 6 become 0 and
                     // 5; a totalCount of 2 also becomes 1, raising readCount.
                     item.totalCount = if (item.totalCount == 1) 0 else 1
                     item.readCount = if (item.totalCount == 1) item.readCount + 1 else item.readCount - 1
                     val titleHolder = holder as AdapterDelegateScope<ReaderItem.ChapterItem, ChapterTitleBinding>
                     with(PageLikeDelegate) { titleHolder.bindLikeState() }
                     callback.likeChapter(item.chapter.id, likeLoading, UpdateViewStateAction(titleHolder, prevLiked, prevCount))
                 }
            }
            else -> {
                // holder.item must be a ChapterItem, and in this branch the binding must be
                // ChapterTitlePagerBinding, or the casts throw.
                val item = holder.item as ReaderItem.ChapterItem
                if (callback.isAuthorized()) {
                    val prevLiked = item.totalCount
                    val prevCount = item.readCount
                    item.totalCount = if (item.totalCount == 1) 0 else 1
                    item.readCount = if (item.totalCount == 1) item.readCount + 1 else item.readCount - 1
                    val likeHolder = holder as AdapterDelegateScope<ReaderItem.ChapterItem, ChapterTitlePagerBinding>
                    CommentLikeDelegate.bindLikeState(likeHolder)
                    callback.likeChapter(item.chapter.id, likeLoading, ReaderSettingsAction(likeHolder, prevLiked, prevCount))
                }
            }
        }
    }
}
