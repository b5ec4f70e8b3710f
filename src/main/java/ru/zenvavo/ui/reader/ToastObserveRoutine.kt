/*
 * Handles one-shot reader events from an untyped flow while the owner is at least the given state.
 * Toast values become snackbars over the reader's fragment container, and BookmarkEvent values
 * trigger publishPages for their chapter id. Any other value is ignored.
 */
package ru.zenvavo.ui.reader

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.bookmarks2.BookmarkEvent
import kotlinx.coroutines.flow.Flow
import ru.zenvavo.client.model.Toast
import ru.mangalib.lite.R
import app.util.dpToPx
import app.util.ToastUtils

class ToastObserveRoutine(
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val flow: Flow<Any>,
    private val activity: ReaderActivity
) {
    suspend fun run() {
        owner.repeatOnLifecycle(state) {
            flow.collect { event ->
                if (event is Toast) {
                    // The extra bottom margin is the bottom bar dimension in pixels plus 8f passed
                    // through dpToPx, which keeps the snackbar clear of the bar.
                    ToastUtils.showSnackbar(
                        activity.binding.fragmentContainerView,
                        event,
                        extraBottomMargin = activity.resources.getDimension(R.dimen.reader_bottom_bar) + 8f.dpToPx()
                    )
                } else if (event is BookmarkEvent) {
                    // Bookmark events mark the saved chapter in the chapter list instead of showing
                    // a toast. Other event types are ignored.
                    activity.viewModel.publishPages(event.chapterId)
                }
            }
        }
    }
}
