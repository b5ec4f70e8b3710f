package app.reader.comments

import reader.comments.ReaderCommentsManager
import app.ui.binding.FragmentReaderWebtoonBinding
import app.reader.adapter.ReaderItem
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class PageLoadRunner(
        private val adapter: AsyncListDifferDelegationAdapter<ReaderItem>,
        private val binding: AdapterDelegateViewBindingViewHolder<ReaderItem.RootWrapper, FragmentReaderWebtoonBinding>,
        private val callback: Lazy<ReaderScrollListener>,
        private val jobRef: Ref.ObjectRef<Job?>,
        private val manager: ReaderCommentsManager
) : Function1<List<Any>, Unit> {

    override fun invoke(payloads: List<Any>) {
        val b = binding.binding
        val recyclerView = b.recyclerView
        recyclerView.scrollBy(0, 0)
        val handler = recyclerView.gestureHandler
        // A recycled holder may keep the previous zoom, so scale and transform are reset to
        // identity.
        if (handler.scale != 1f) {
            handler.scale = 1f
            handler.view.apply {
                scaleX = 1f
                scaleY = 1f
                x = 0f
                y = 0f
                invalidate()
            }
        }
        val page = binding.item.root.page.id
        val adapterPosition = binding.bindingAdapterPosition
        // The comments delegate is keyed by both adapter position and page id.
        val commentsVm = manager.getOrCreateDelegate(adapterPosition, page)
        // A rebind replaces the observer of an earlier bind, so only one ever fills this list.
        jobRef.element?.cancel()
        // The job is kept in jobRef so ReleaseLoadJob can cancel it. Main.immediate publishes
        // the thread's rows at once when already on the main thread.
        jobRef.element = commentsVm.scope.launch(Dispatchers.Main.immediate) {
            try {
                ObserveItemsCoroutine(commentsVm, adapter, callback, binding).observeItems()
            } finally {
                // Reading value creates the scroll listener if it does not exist yet.
                callback.value.loading = false
                if (isActive) adapter.notifyItemChanged(binding.bindingAdapterPosition)
            }
        }
    }

}
