/*
 * Base view holder for one reader page. It owns a PageLoaderDelegate that loads the page and calls
 * back here to show progress, the image or an error, and the progress and error overlays are
 * inflated lazily into the content view. Subclasses supply bindPage, and most paths that need item
 * check first whether it has been set. From construction on, a coroutine tied to the lifecycle
 * owner watches the reader-server setting. On a change it resets the loader, rebinds, drops the
 * page's pending task and, if the holder is inactive, restarts loading through onBindContinuation.
 */
package app.reader.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import app.reader.ReadingDirection
import app.reader.adapter.ReaderItem.PageItem
import app.reader2.CancelHandler
import app.reader2.PageLoader
import app.reader2.PageLoaderDelegate
import manga.MangaPage
import app.reader2.onBindContinuation
import app.reader2.retryContinuation
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.CircularProgressIndicator
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.mangalib.lite.R
import ru.mangalib.lite.databinding.ItemPageErrorBinding
import ru.mangalib.lite.databinding.ItemPageProgressBinding
import ru.mangalib.lite.databinding.ReaderPageBinding
import ui.reader.DelegateCallback

abstract class ReaderPageHolder(
    view: View,
    loader: PageLoader,
    private val delegateCallback: DelegateCallback,
    val lifecycleOwner: LifecycleOwner,
) : RecyclerView.ViewHolder(view), PageLoaderDelegate.LoaderCallback, View.OnClickListener {

    /**
     * Binding over the holder's root view; contentView receives both overlays and shows the image.
     */
    internal val binding = ReaderPageBinding.bind(view)

    /**
     * Registers this holder as the loader callback, so the load, progress, display and error
     * methods below are driven by the delegate.
     */
    val pageLoader = PageLoaderDelegate(loader, delegateCallback, this)

    /**
     * getPage returns null and openMenu does nothing while this is unset.
     */
    lateinit var item: PageItem

    /**
     * Both overlays start null, are created on first use, and are then reused by toggling their
     * visibility.
     */
    private var progressLayout: FrameLayout? = null
    private var errorLayout: FrameLayout? = null

    var onPageSelected: ((PageItem) -> Unit)? = null

    /**
     * All jobs held here are cancelled and removed together in cancelJobs.
     */
    val preferenceJobs = ArrayList<Job>()

    /**
     * Read by the server watcher: only when this is false does a server change relaunch loading
     * for the bound page.
     */
    var isActive = true

    abstract fun bindPage()

    init {
        val serverPreference = pageLoader.settings.getReaderServer()
        // Seeds the comparison with the current server, so an emission equal to it triggers no
        // reload.
        var lastServer = serverPreference.get()
        val serverFlow = serverPreference.asFlow()
        lifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled once the owner drops below CREATED, that is, on destroy.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                serverFlow.collect { server ->
                    if (server != lastServer) {
                        lastServer = server
                        // Reset before bindPage so the rebind starts in LOADING with no cached
                        // result and no retry running.
                        pageLoader.state = PageLoaderDelegate.State.LOADING
                        pageLoader.pageResult = null
                        pageLoader.retryJob?.cancel()
                        bindPage()
                        if (::item.isInitialized) {
                            val page = item.page
                            // Cancel and drop the loader's task for this page
                            val loader = pageLoader.loader
                            // Tasks are keyed by page id; when no task exists for the page,
                            // nothing is cancelled.
                            val task = loader.tasks[page.id]
                            if (task != null) {
                                task.cancel()
                                synchronized(loader.tasks) {
                                    loader.tasks.remove(page.id)
                                }
                            }
                            // The old retry job, already cancelled above, is passed to
                            // onBindContinuation, and retryJob is cleared so it only ever holds
                            // the new job.
                            val previousJob = pageLoader.retryJob
                            pageLoader.retryJob = null
                            // The label is required because inside the coroutine a bare isActive
                            // would resolve to the coroutine scope's isActive.
                            if (!this@ReaderPageHolder.isActive) {
                                val boundPage = item.page
                                pageLoader.retryJob = pageLoader.scope.launch {
                                    onBindContinuation(previousJob, pageLoader, boundPage)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the reading direction at call time and fits the content view for the given position,
     * flagging right-to-left.
     */
    override fun applyFitMode(position: Int) {
        binding.contentView.apply {
            val orientation = pageLoader.settings.getReaderMode().get()
            applyFitType(position, orientation === ReadingDirection.RIGHT_TO_LEFT)
        }
    }

    /**
     * Creates the progress overlay if needed and hides any error overlay left from an earlier
     * attempt.
     */
    override fun onLoadStart() {
        getProgressLayout().isVisible = true
        errorLayout?.isVisible = false
    }

    override fun onLoaded() {
        hideProgress()
        errorLayout?.isVisible = false
    }

    /**
     * Sets isActive back to true, cancels and removes every preference job, and returns the loader
     * to LOADING with no result and its retry job cancelled.
     */
    open fun cancelJobs() {
        isActive = true
        // Removing through the iterator empties the list while walking it, without a
        // ConcurrentModificationException.
        with(preferenceJobs.iterator()) {
            while (hasNext()) {
                val job = next()
                job.cancel()
                remove()
            }
        }
        pageLoader.state = PageLoaderDelegate.State.LOADING
        pageLoader.pageResult = null
        pageLoader.retryJob?.cancel()
    }

    /**
     * Inflated without a parent and then added to contentView, so later calls return the same view
     * instead of adding another.
     */
    fun getProgressLayout(): ViewGroup {
        return progressLayout ?: ItemPageProgressBinding.inflate(
            LayoutInflater.from(binding.contentView.context),
            null,
            false,
        ).root.also {
            progressLayout = it
            binding.contentView.addView(it)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.button_retry -> {
                // Progress is shown and the error overlay hidden even when item is unset and
                // nothing is launched.
                getProgressLayout().isVisible = true
                if (::item.isInitialized) {
                    val page = item.page
                    val previousJob = pageLoader.retryJob
                    // The previous retry job is handed to retryContinuation and the new job
                    // replaces it. CancelHandler runs when the new job ends in any way: completed,
                    // cancelled or failed.
                    val job = pageLoader.scope.launch {
                        retryContinuation(previousJob, pageLoader, page)
                    }
                    job.invokeOnCompletion(CancelHandler(pageLoader))
                    pageLoader.retryJob = job
                }
                errorLayout?.isVisible = false
            }

            // Both actions are passed to the reader callback; the holder changes no state of its
            // own here.
            R.id.button_change_server -> delegateCallback.changeServer()
            R.id.button_clear_cache -> delegateCallback.clearCache()
        }
    }

    override fun onDisplay(uri: Uri, cacheable: Int) {
        binding.contentView.showImage(uri, cacheable)
    }

    /**
     * Prefers the localized message; when there is no message at all, the code line is hidden.
     */
    override fun onError(e: Throwable) {
        val errorMessage = e?.localizedMessage ?: e?.message
        // The first error inflates the overlay, wires its three buttons to onClick and adds it to
        // contentView. Later errors only refresh the retry label and the message.
        if (errorLayout == null) {
            val binding = ItemPageErrorBinding.inflate(
                LayoutInflater.from(this@ReaderPageHolder.binding.contentView.context), null, false
            )
            val context = binding.buttonRetry.context
            // The retry count is read at this moment, so the label shows the count current at each
            // error.
            val text = context.getString(R.string.reload_the_page, pageLoader.retryCount.get())
            binding.buttonRetry.run {
                this.text = text
                setOnClickListener(this@ReaderPageHolder)
            }
            binding.buttonClearCache.setOnClickListener(this)
            binding.buttonChangeServer.setOnClickListener(this)
            binding.textViewError.text = context
                .getString(R.string.failed_to_load_image, item.page.slug)
            binding.textViewCode.apply {
                isVisible = !errorMessage.isNullOrEmpty()
                this.text = errorMessage
            }
            errorLayout = binding.root.also {
                this@ReaderPageHolder.binding.contentView.addView(it)
            }
        } else {
            // The headline with the page slug keeps the value it got on the first error.
            errorLayout!!.findViewById<MaterialButton>(R.id.button_retry).text =
                binding.contentView.context.getString(R.string.reload_the_page, pageLoader.retryCount.get())
            errorLayout!!.findViewById<TextView>(R.id.textView_code)?.apply {
                isVisible = !errorMessage.isNullOrEmpty()
                text = errorMessage
            }
        }
        // Whichever branch ran, the error overlay is shown and progress hidden.
        errorLayout!!.isVisible = true
        hideProgress()
    }

    /**
     * Does nothing until the progress overlay exists, which first happens in onLoadStart or on a
     * retry click.
     */
    override fun onProgress(progress: Int) {
        val progressBar = progressLayout?.findViewById<CircularProgressIndicator>(
            R.id.progressBar
        ) ?: return
        progressBar.setProgressCompat(progress, true)
    }

    /** A long press on the page shown: its menu (share, save) in the reader. */
    fun openMenu() {
        val uri = binding.contentView.uri ?: return
        // Walks the context chain through ContextWrapper base contexts to find the reader
        // activity. If none is found, or item is unset, no menu opens.
        val reader = generateSequence(itemView.context) { (it as? android.content.ContextWrapper)?.baseContext }
            .firstNotNullOfOrNull { it as? ru.zenvavo.ui.reader.ReaderActivity }
        if (reader != null && ::item.isInitialized) reader.showPageMenu(item.page, uri)
    }

    fun getPage(): MangaPage? {
        if (::item.isInitialized) {
            return item.page
        }
        return null
    }

    fun hideProgress() {
        // The bar is looked up inside contentView, so nothing happens until the progress overlay
        // has been added. Its value is reset to 0 without animation before the overlay is hidden.
        binding.contentView.findViewById<CircularProgressIndicator>(
            R.id.progressBar
        )?.run {
            setProgressCompat(0, false)
            progressLayout?.isVisible = false
        }
    }
}
