/*
 * Supplies the reader's image-page rows. The delegate inflates item_page to fill the parent, and
 * each holder drives a ReaderPageLayout from the load life cycle of its ReaderPageHolder base.
 * Starting a load or cancelling recycles and hides the current image, displaying shows the image
 * by uri and local id, and binding a page clears the previous image.
 */
package app.reader.comments

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.reader.adapter.ReaderPageAdapter
import app.reader.adapter.ReaderPageHolder
import app.reader2.PageLoader
import app.util.ThemeUtils
import ru.zenvavo.ui.reader.widgets.ReaderPageLayout
import ru.mangalib.lite.R
import ru.mangalib.lite.R.attr
import ui.reader.DelegateCallback

class PageAdapterDelegate(
    private val pageLoader: PageLoader,
    private val delegateCallback: DelegateCallback,
    private val lifecycleOwner: LifecycleOwner
) : ReaderPageAdapter() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return PageViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_page, parent, false).apply {
                // -1 in both dimensions is MATCH_PARENT, so each page fills the whole viewport.
                layoutParams = ViewGroup.LayoutParams(-1, -1)
            }, pageLoader, delegateCallback, lifecycleOwner
        )
    }

    class PageViewHolder(
        view: View,
        loader: PageLoader,
        delegateCallback: DelegateCallback,
        lifecycleOwner: LifecycleOwner
    ) : ReaderPageHolder(
        view, loader, delegateCallback, lifecycleOwner
    ) {
        /**
         * When the holder is built, the layout is set to report image events to pageLoader and its
         * subsampling view is prepared before any image is shown. Selecting a page hands that page
         * to the layout.
         */
        init {
            (binding.pageLayout as ReaderPageLayout
                    ).onImageEventListener = pageLoader
            binding.root.setBackgroundColor(
                ThemeUtils.resolveThemeAttr(binding.root.context, attr.colorBackground)
            )
            (binding.pageLayout as ReaderPageLayout
                    ).ensureSubsamplingView()
            onPageSelected = {
                (binding.pageLayout as ReaderPageLayout)
                    .page =  it.page
            }
        }

        override fun onLoadStart() {
            super.onLoadStart()
            (binding.pageLayout as ReaderPageLayout)
                .recycleAndHide(false)
        }

        override fun onDisplay(uri: Uri, localId: Int) {
            (binding.pageLayout as ReaderPageLayout)
                .showImage(uri, localId)
        }

        /**
         * The base class cancels its jobs first, and only then does the layout drop its image.
         */
        override fun cancelJobs() {
            super.cancelJobs()
            (binding.pageLayout as ReaderPageLayout)
                .recycleAndHide(false)
        }

        override fun bindPage() {
            (binding.pageLayout as ReaderPageLayout)
                .clearImage()
        }
    }
}
