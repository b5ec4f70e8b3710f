package app.reader.comments

import app.adapter.PagesAdapter
import app.client.SettingsStore
import com.hannesdorfmann.adapterdelegates4.dsl.DslViewBindingListAdapterDelegate
import app.html.spans.HtmlConverter
import app.reader.adapter.PageDiffCallback
import app.reader.adapter.ReaderItem
import app.reader2.PageLoader
import reader.comments.ReaderCommentsManager
import ru.zenvavo.ui.reader.ReaderActivity
import session.AuthManager

/**
 * Three view-type delegates share one page loader, lifecycle owner and gesture listener.
 * PageDiffCallback compares items when the list changes, and hidden reaches only the first
 * delegate.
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
    arrayOf<DslViewBindingListAdapterDelegate<ReaderItem>>(
        DslViewBindingListAdapterDelegate(
            ChapterTitleBindingFactory,
            CommentItemFilter(),
            CommentLikeDelegate(lifecycleOwner, readerGestureListener, callback, hidden),
            ViewGroupInflater2
        ),
        PageAdapterDelegate(pageLoader, delegateCallback, lifecycleOwner),
        DslViewBindingListAdapterDelegate(
            ViewBindingInflater2,
            FilterItemPredicate(),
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
            ),
            PageLayoutInflater
        )
    )
) {
}
