/*
 * Adapts reader items for the webtoon list through two delegates. The first is a view-binding
 * delegate assembled from the title binding inflater, TitleItemPredicate, the inflater supplier
 * and PageLikeDelegate. PageAdapter is registered second. AsyncListDifferDelegationAdapter diffs
 * submitted lists with PageDiffCallback on a background thread.
 */
package app.reader.webtoon

import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import ui.reader.ChapterCallback
import app.reader2.PageLoader
import app.reader.adapter.PageDiffCallback
import app.reader.adapter.ReaderItem
import ru.zenvavo.ui.reader.viewer.webtoon.WebtoonFragment
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

class WebtoonAdapter(
    pageLoader: PageLoader,
    callback: ChapterCallback,
    delegateCallback: WebtoonFragment,
    lifecycleOwner: WebtoonFragment,
    isCompact: Boolean
) :
    AsyncListDifferDelegationAdapter<ReaderItem>(PageDiffCallback()) {

    init {
        delegatesManager.addDelegate(
            adapterDelegateViewBinding(
                ChapterTitleBindingInflater,
                TitleItemPredicate(),
                ChapterTitleInflater,
                PageLikeDelegate(lifecycleOwner, callback, isCompact)
            )
        )
        delegatesManager.addDelegate(
            PageAdapter(pageLoader, delegateCallback, lifecycleOwner)
        )
    }
}
