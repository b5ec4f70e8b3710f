/*
 * Creates the webtoon reader's page views: the adapter inflates item_page into a PageViewHolder
 * that shares the adapter's page loader, callback and lifecycle owner. The holder routes the base
 * holder's lifecycle hooks to its content view. Starting a load and cancelling jobs both recycle
 * and hide the image, a finished load shows it, and binding a new page clears the old one.
 */
package app.reader.webtoon

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.reader.adapter.ReaderPageAdapter
import app.reader.adapter.ReaderPageHolder
import app.reader2.PageLoader
import ru.zenvavo.ui.reader.viewer.webtoon.WebtoonFragment
import ru.mangalib.lite.R
import ui.reader.DelegateCallback

class PageAdapter(
    private val pageLoader: PageLoader,
    delegateCallback: WebtoonFragment,
    lifecycleOwner: WebtoonFragment,
) : ReaderPageAdapter() {
    /**
     * Both parameters receive the same fragment but are kept under the narrower interface types
     * the holders need.
     */
    private val delegateCallback: DelegateCallback = delegateCallback
    private val lifecycleOwner: LifecycleOwner = lifecycleOwner

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return PageViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_page, parent, false),
            pageLoader,
            delegateCallback,
            lifecycleOwner
        )
    }

    class PageViewHolder(
        view: View,
        loader: PageLoader,
        delegateCallback: DelegateCallback,
        lifecycleOwner: LifecycleOwner
    ) : ReaderPageHolder(view, loader, delegateCallback, lifecycleOwner) {

        override fun cancelJobs() {
            super.cancelJobs()
            binding.contentView.recycleAndHide(true)
        }

        override fun onLoadStart() {
            super.onLoadStart()
            binding.contentView.recycleAndHide(false)
        }

        override fun onDisplay(uri: Uri, page: Int) = binding.contentView.showImage(uri, page)


        /**
         * Runs once per holder, so later binds reuse this setup; selecting a page keeps the
         * content view's page number in sync.
         */
        init {
            binding.contentView.vertical = true
            binding.contentView.onImageEventListener = pageLoader
            binding.contentView.ensureSubsamplingView()
            onPageSelected = {
                this.binding.contentView.page = it.page
            }
        }

        override fun bindPage() = binding.contentView.clearImage()
    }
}
