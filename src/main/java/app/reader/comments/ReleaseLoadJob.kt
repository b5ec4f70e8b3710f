/*
 * Tears down comment loading for a page row. If the manager holds a comments delegate for the
 * page, it is removed, flagged to add the load-page button again, and its load job is cancelled.
 * The scroll listener's state is then reset, the observing job held in the shared jobRef is
 * cancelled, and the adapter's list is cleared.
 */
package app.reader.comments

import reader.comments.ReaderCommentsManager
import app.ui.binding.FragmentReaderWebtoonBinding
import app.reader.adapter.ReaderItem
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

class ReleaseLoadJob(
        private val adapter: AsyncListDifferDelegationAdapter<ReaderItem>,
        private val binding: AdapterDelegateViewBindingViewHolder<ReaderItem.RootWrapper, FragmentReaderWebtoonBinding>,
        private val scrollListener: Lazy<ReaderScrollListener>,
        private val jobRef: Ref.ObjectRef<Job?>,
        private val manager: ReaderCommentsManager
) : Function0<Unit> {

    override fun invoke() {
        val page = binding.item.root.page.id
        manager.delegates.remove(page)?.apply {
            needAddLoadPageButton = true
            loadJob?.cancel()
        }
        scrollListener.value.resetState()
        jobRef.element?.cancel()
        adapter.items = null
    }

}
