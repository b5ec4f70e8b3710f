package ru.zenvavo.ui.reader

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.bookmarks2.BookmarkEvent
import events.ReaderEvent
import kotlinx.coroutines.flow.Flow
import ru.zenvavo.client.model.Toast
import ru.mangalib.lite.R
import app.util.dpToPx
import util.showViewToast

class ToastObserveRoutine(
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val flow: Flow<ReaderEvent>,
    private val activity: ReaderActivity
) {
    suspend fun run() {
        owner.repeatOnLifecycle(state) {
            flow.collect { event ->
                if (event is Toast) {
                    // The toast sits 8 dp above the reader's bottom bar.
                    showViewToast(
                        activity.binding.fragmentReaderContainer,
                        event,
                        bottomMargin = activity.resources.getDimension(R.dimen.reader_bottom_bar) + dpToPx(8)
                    )
                } else if (event is BookmarkEvent) {
                    // Bookmark events save the chapter instead of showing a toast. Other event
                    // types are ignored.
                    activity.viewModel.bookmarkChapter(event.chapterId)
                }
            }
        }
    }
}
