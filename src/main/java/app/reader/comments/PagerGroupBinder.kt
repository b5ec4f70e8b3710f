package app.reader.comments

import android.view.View
import app.ui.binding.FragmentReaderWebtoonBinding
import app.ui.decoration.CommentDividerDecoration
import app.html.spans.HtmlConverter
import items.CommentItemBinderHolder
import app.reader.adapter.ReaderItem
import kotlin.jvm.internal.Ref
import app.reader2.PageLoader
import reader.comments.ClickListener
import reader.comments.ReaderCommentsManager
import ru.zenvavo.ui.reader.ReaderActivity.CommentCallbacks
import ru.zenvavo.ui.reader.viewer.pager.PagerLayoutManager
import ru.mangalib.lite.R
import session.AuthManager
import app.client.SettingsStore
import util.dpToPxInt
import util.resolveThemeAttr
import ui.reader.DelegateCallback
import ui.reader.ReaderCallbacks

/**
 * One PagerViewer can be passed as lifecycleOwner, stateHolder and readerGestures; each is kept
 * only under the interface this binder needs.
 */
class PagerGroupBinder(
    lifecycleOwner: PagerViewer,
    private val preferences: SettingsStore,
    private val settings: HtmlConverter,
    private val cacheHolder: AuthManager,
    callback: CommentCallbacks,
    private val scrollStateHolder: ReaderCommentsManager,
    private val pool: PageLoader,
    stateHolder: PagerViewer,
    readerGestures: PagerViewer,
) : (a9.a_2<ReaderItem.RootWrapper, FragmentReaderWebtoonBinding>) -> Unit {
    private val stateHolder: DelegateCallback = stateHolder
    private val lifecycleOwner: androidx.lifecycle.s_2 = lifecycleOwner
    private val callback: ClickListener = callback
    private val readerGestures: ReaderCallbacks = readerGestures

    override fun invoke(holder: a9.a_2<ReaderItem.RootWrapper, FragmentReaderWebtoonBinding>) {
        // A fresh adapter with its own delegates is built on every bind, so holders never share
        // one.
        val items = z8.d_2<ReaderItem>(
            CommentItemBinderHolder(),
            PageDelegate(pool, stateHolder, lifecycleOwner),
            a9.b_2(PageItemBindingFactory, PageItemFilter(), PageItemBinder(preferences, callback), PageItemInflater),
            a9.b_2(
                CommentBindingFactory,
                CommentFilter(),
                CommentsHeaderBinder(lifecycleOwner, settings, cacheHolder, callback),
                CommentInflater,
            ),
            a9.b_2(ReplyDelegateBindingFactory, ReplyDelegateFilter(), ReplyDelegateBinder(callback), ReplyDelegateInflater),
            a9.b_2(ShowMoreBindingFactory, ShowMoreFilter(), ShowMoreBinder(callback), ShowMoreInflater),
            a9.b_2(
                ConfigureButtonBindingFactory,
                ConfigureButtonFilter(),
                ConfigureButtonBinder(callback),
                ConfigureButtonInflater,
            ),
            a9.b_2(RootBindingFactory, RootFilter(), RootBinder(callback), RootInflater),
            a9.b_2(ImageBindingFactory, ImageFilter(), ImageBinder(callback), ImageInflater),
            a9.b_2(WebtoonBindingFactory, WebtoonFilter(), WebtoonBinder, WebtoonInflater),
            a9.b_2(TitleBindingFactory, ReplyItemFilter(), TitleBinder, ViewGroupInflaterAlt),
        )
        // The same lazy instance goes to the scroll listener registration and both recycle
        // callbacks, so all of them use one listener.
        val listener = lazy { ReaderScrollListener(holder, items, stateHolder) }
        holder.b.apply {
            // Forced left-to-right so the pager layout is not mirrored in right-to-left locales.
            root.layoutDirection = View.LAYOUT_DIRECTION_LTR
            recyclerView.apply {
                layoutManager = PagerLayoutManager(context)
                // Adapter changes never resize the RecyclerView itself, which lets it skip a full
                // relayout on updates.
                setHasFixedSize(true)
                adapter = items
                // No item animator, so item updates are not animated.
                itemAnimator = null
                setDisallowInterceptTouchEvent(true)
                setOnSingleTapPrediction(ReaderGestureTap)
                addItemDecoration(CommentDividerDecoration(context))
                // Only the bottom padding becomes 26 dp; left, top and right keep their current
                // values.
                val bottomPadding = dpToPxInt(26)
                setPadding(paddingLeft, paddingTop, paddingRight, bottomPadding)
                setReaderGestureListener(readerGestures)
                setBackgroundColor(
                    resolveThemeAttr(context, R.attr.colorForeground),
                )
                addOnScrollListener(listener.value)
                setOnScaleTarget(ScaleTargetListener(recyclerView))
            }
            // Shared by both recycle callbacks, so a value stored by one is visible to the other.
            val stateRef = Ref.ObjectRef<Any?>()
            holder.f(PageRecycledListener(items, holder, listener, stateRef, scrollStateHolder))
            val releaseLoadJob = ReleaseLoadJob(items, holder, listener, stateRef, scrollStateHolder)
            // Only a single recycle callback may be registered on the holder
            if (holder.f != null) {
                throw IllegalStateException(
                    "onViewRecycled { ... } is already defined. Only one onViewRecycled { ... } is allowed.",
                )
            }
            holder.f = releaseLoadJob
        }
    }
}
