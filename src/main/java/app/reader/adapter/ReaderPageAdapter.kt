/*
 * Binds reader page rows. For each PageItem it sets the holder's item, starts watching the
 * fit-image preference in the holder's lifecycle scope, and restarts the page load through the
 * holder's page loader. The observer job is stored in the holder's preferenceJobs, and
 * onViewRecycled calls cancelJobs on the holder.
 */
package app.reader.adapter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch

abstract class ReaderPageAdapter : AdapterDelegate<List<ReaderItem>>() {

    override fun isForViewType(items: List<ReaderItem>, position: Int): Boolean {
        return items[position] is ReaderItem.PageItem
    }

    override fun onBindViewHolder(
        items: List<ReaderItem>,
        position: Int,
        viewHolder: RecyclerView.ViewHolder,
        payloads: List<Any?>
    ) {
        val item = items[position]
        if (viewHolder is ReaderPageHolder && item is ReaderItem.PageItem) {
            viewHolder.item = item
            val pageLoader = viewHolder.pageLoader
            val settings = pageLoader.settings
            // Reads the integer preference stored under reader_fit_image, with 0 as the default;
            // its current value seeds the observer and the flow delivers later changes.
            val fitImagePreference = settings.store.intPref(0, "reader_fit_image")
            val fitImage = fitImagePreference.get()
            val fitImageFlow = fitImagePreference.asFlow()
            val owner = viewHolder.lifecycleOwner
            // Follow the "fit image" setting while the holder's owner is at least created
            viewHolder.preferenceJobs.add(owner.lifecycleScope.launch {
                JobsObserver(owner, Lifecycle.State.CREATED, fitImageFlow, fitImage, viewHolder, settings).observe()
            })
            viewHolder.isActive = false
            viewHolder.onPageSelected?.invoke(viewHolder.item)
            val page = viewHolder.item.page
            // The new load first cancels the previous retry job and waits for it to finish, so the
            // earlier load has stopped before doLoad runs again for this loader.
            val previousJob = pageLoader.retryJob
            pageLoader.retryJob = pageLoader.scope.launch {
                previousJob?.cancelAndJoin()
                pageLoader.doLoad(page, false)
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder is ReaderPageHolder) {
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder is ReaderPageHolder) {
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is ReaderPageHolder) {
            holder.cancelJobs()
        }
    }
}
