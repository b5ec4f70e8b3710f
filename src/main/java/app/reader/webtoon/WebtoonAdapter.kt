package app.reader.webtoon

import a9.b_2
import ui.reader.ChapterCallback
import app.reader2.PageLoader
import app.reader.adapter.PageDiffCallback
import pages.ReaderItem
import ru.zenvavo.ui.reader.viewer.webtoon.WebtoonFragment
import z8.d_2

/**
 * Webtoon list adapter for ReaderItem values, diffed with PageDiffCallback.
 */
class WebtoonAdapter(
    pageLoader: PageLoader,
    callback: ChapterCallback?,
    delegateCallback: WebtoonFragment,
    lifecycleOwner: WebtoonFragment,
    isCompact: Boolean
) :
    d_2<ReaderItem>(PageDiffCallback()) {

    /**
     * The chapter-title delegate only accepts ReaderItem.ChapterItem through TitleItemPredicate.
     * The page delegate is added after it.
     */
    init {
        c.b(
            b_2(
                ChapterTitleBindingInflater,
                TitleItemPredicate(),
                PageLikeDelegate(lifecycleOwner, callback, isCompact),
                ChapterTitleInflater
            )
        )
        c.b(
            PageAdapter(pageLoader, delegateCallback, lifecycleOwner)
        )
    }
}
