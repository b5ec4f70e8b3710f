/*
 * Sets up the page list inside a root wrapper row. It builds a PagesAdapter with a delegate per
 * ReaderItem kind and configures the row's RecyclerView with a PagerLayoutManager, a divider
 * decoration and a theme background. It also attaches a lazily created scroll listener. The
 * adapter, holder, listener and a shared Job reference then go to PageLoadRunner through
 * holder.bind. The same objects go to ReleaseLoadJob through holder.onViewRecycled. Every
 * invocation creates a fresh adapter, listener and reference for the holder it receives.
 */
package app.reader.comments

import android.view.View
import app.ui.binding.FragmentReaderWebtoonBinding
import app.ui.decoration.CommentDividerDecoration
import app.html.spans.HtmlConverter
import app.reader.adapter.PageDiffCallback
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
import app.util.dpToPxInt
import app.util.resolveThemeAttr
import ui.reader.DelegateCallback
import ui.reader.ReaderCallbacks
import androidx.lifecycle.LifecycleOwner
import app.adapter.PagesAdapter
import app.adapter.TitleBindingFactory
import app.ui.binding.BranchHeaderBinding
import app.ui.binding.ItemLabelBinding
import app.ui.comments.CommentBindingFactory
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import databinding.ConfigureButtonBinding
import kotlinx.coroutines.Job

/**
 * One PagerFragment can be passed as lifecycleOwner, stateHolder and readerGestures; each is kept
 * only under the interface this binder needs.
 */
class PagerGroupBinder(
    lifecycleOwner: PagerFragment,
    private val preferences: SettingsStore,
    private val settings: HtmlConverter,
    private val cacheHolder: AuthManager,
    callback: CommentCallbacks,
    private val scrollStateHolder: ReaderCommentsManager,
    private val pool: PageLoader,
    stateHolder: PagerFragment,
    readerGestures: PagerFragment,
) : (a9.a_2<ReaderItem.RootWrapper, FragmentReaderWebtoonBinding>) -> Unit {
    private val stateHolder: PagerFragment = stateHolder
    private val lifecycleOwner: LifecycleOwner = lifecycleOwner
    private val callback: ClickListener = callback
    private val readerGestures: ReaderCallbacks = readerGestures

    override fun invoke(holder: a9.a_2<ReaderItem.RootWrapper, FragmentReaderWebtoonBinding>) {
        // Each adapterDelegateViewBinding call takes a binding factory, an item predicate, a
        // LayoutInflater provider and a setup block, in that order. For example, the last delegate
        // uses ReplyItemFilter, which accepts only TitleItem, with TitleBindingFactory and
        // ViewGroupInflaterAlt.
        val items = PagesAdapter<ReaderItem>(
            PageDiffCallback(),
            PageAdapterDelegate(pool, stateHolder, lifecycleOwner),
            adapterDelegateViewBinding(CommentsHeaderBinder, PageItemPredicate(), ParentPageBinder, AdBannerBinder(preferences, callback)),
            adapterDelegateViewBinding(
                CommentBindingFactory,
                ReplyItemMatcher,
                ParentViewHolderBinder,
                CommentBinder(lifecycleOwner, settings, cacheHolder, callback),
            ),
            adapterDelegateViewBinding(CommentItemBinder, ItemTypeMatcherOne(), ParentItemBinder, LoadMoreBinder(callback)),
            adapterDelegateViewBinding(ViewBindingInflater, ItemTypeMatcher(), ParentViewBinder, ShowMoreDelegate(callback)),
            adapterDelegateViewBinding<ReaderItem.Placeholder, ReaderItem, ConfigureButtonBinding>(
                ConfigureButtonBindingFactory,
                ItemTypeMatcherTwo(),
                ParentViewFactory,
                ConfigureButtonBinder(callback),
            ),
            adapterDelegateViewBinding<ReaderItem.SeparatorItem, ReaderItem, BranchHeaderBinding>(ContentLayoutInflater, ItemTypePredicate(), ParentViewFactoryTwo, ShowAllButtonBinder(callback)),
            adapterDelegateViewBinding<ReaderItem.Spacer, ReaderItem, ItemLabelBinding>(DelegateInflater, TextItemMatcher, ParentViewInflater, ClosedCommentsBinder(callback)),
            adapterDelegateViewBinding(LoadingLayoutInflater, LoadingItemMatcher, ViewGroupInflater, ItemLayoutBinder),
            adapterDelegateViewBinding(TitleBindingFactory, ReplyItemFilter(), ViewGroupInflaterAlt, ItemDelegateInit),
        )
        // The listener is created on the first read of listener.value, which happens below when it
        // is added as a scroll listener. The same Lazy is handed to the load and release objects.
        val listener = lazy(ScrollListenerFactory(holder, items, stateHolder))
        holder.binding.apply {
            // Forces left-to-right layout so the page order does not flip under a right-to-left
            // locale.
            root.layoutDirection = View.LAYOUT_DIRECTION_LTR
            recyclerView.apply {
                layoutManager = PagerLayoutManager(context)
                setHasFixedSize(true)
                adapter = items
                // With no item animator, changes pushed through the adapter appear without change
                // animations.
                itemAnimator = null
                disallowInterceptTouchEvent = true
                onSingleTapPrediction = ReaderPageViewMatcher
                addItemDecoration(CommentDividerDecoration(context))
                val bottomPadding = dpToPxInt(26)
                // Only the bottom padding changes, to 26dp; the other three sides keep their
                // current values.
                setPadding(paddingLeft, paddingTop, paddingRight, bottomPadding)
                readerGestureListener = readerGestures
                setBackgroundColor(
                    resolveThemeAttr(context, R.attr.colorForeground),
                )
                addOnScrollListener(listener.value)
                onScaleTarget = ScrollToFirstPage(recyclerView)
            }
            // Starts empty. PageLoadRunner and ReleaseLoadJob receive the same ObjectRef, so a Job
            // stored through one is visible to the other.
            val stateRef = Ref.ObjectRef<Job?>()
            holder.bind(PageLoadRunner(items, holder, listener, stateRef, scrollStateHolder))
            val releaseLoadJob = ReleaseLoadJob(items, holder, listener, stateRef, scrollStateHolder)
            // Only a single recycle callback may be registered on the holder
            holder.onViewRecycled(releaseLoadJob)
        }
    }
}
