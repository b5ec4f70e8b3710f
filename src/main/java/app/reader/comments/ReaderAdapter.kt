/*
 * Builds the reader's list adapter from a diff callback and three delegates: a view-binding
 * delegate for the chapter title binding, the image-page delegate and a second view-binding
 * delegate. Each view-binding delegate gets a binding factory, an item predicate, an inflater
 * provider and a setup block, in that order.
 */
package app.reader.comments

import app.adapter.PagesAdapter
import app.client.SettingsStore
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import app.html.spans.HtmlConverter
import app.reader.adapter.PageDiffCallback
import app.reader.adapter.ReaderItem
import app.reader2.PageLoader
import reader.comments.ReaderCommentsManager
import ru.zenvavo.ui.reader.ReaderActivity
import session.AuthManager

/**
 * Three parameters share the PagerFragment type: delegateCallback, readerGestureListener and
 * lifecycleOwner. They are handed on to the first delegate, the page delegate and the last
 * delegate's binder.
 */
class ReaderAdapter(
    pageLoader: PageLoader,
    callback: ReaderActivity,
    delegateCallback: PagerFragment,
    readerGestureListener: PagerFragment,
    commentsCallback: ReaderActivity.CommentCallbacks,
    authManager: AuthManager,
    flowPreferences: SettingsStore,
    htmlConverter: HtmlConverter,
    commentsManager: ReaderCommentsManager,
    lifecycleOwner: PagerFragment,
    hidden: Boolean
) : PagesAdapter<ReaderItem>(
    PageDiffCallback(),
    *arrayOf<AdapterDelegate<List<ReaderItem>>>(
        adapterDelegateViewBinding(
            ChapterTitleBindingFactory,
            CommentItemFilter(),
            ViewGroupInflater2,
            CommentLikeDelegate(lifecycleOwner, readerGestureListener, callback, hidden)
        ),
        PageAdapterDelegate(pageLoader, delegateCallback, lifecycleOwner),
        adapterDelegateViewBinding(
            PageLayoutInflater,
            FilterItemPredicate(),
            ViewBindingInflater2,
            PagerGroupBinder(
                lifecycleOwner,
                flowPreferences,
                htmlConverter,
                authManager,
                commentsCallback,
                commentsManager,
                pageLoader,
                delegateCallback,
                readerGestureListener
            )
        )
    )
) {
}
