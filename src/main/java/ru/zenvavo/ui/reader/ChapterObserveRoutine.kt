/*
 * Reloads the open chapter when a Boolean flow emits a value different from the last one kept in
 * the shared ref. The flow is collected only while the owner is at least the given state.
 */
package ru.zenvavo.ui.reader

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

class ChapterObserveRoutine(
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val flow: Flow<Boolean>,
    private val ref: kotlin.jvm.internal.Ref.ObjectRef<Boolean>,
    private val activity: ReaderActivity
) {
    suspend fun run() {
        owner.repeatOnLifecycle(state) {
            flow.collect { event ->
                if (event != ref.element) {
                    // The ref is updated before the chapter checks. A change seen while no
                    // chapters are loaded, or while no chapter is current, is therefore used up
                    // and not retried later.
                    ref.element = event
                    if (!activity.viewModel.getChapters().isNullOrEmpty()) {
                        activity.viewModel.currentChapter?.let { currentChapter ->
                            val chapterLoader = activity.viewModel.chapterLoader
                            // Clearing the page list and the loaded chapter ids first means
                            // openChapter starts from an empty page state for the same chapter and
                            // branch.
                            chapterLoader.pages.value = null
                            chapterLoader.loadedChapterIds.clear()
                            activity.viewModel.openChapter(currentChapter, activity.viewModel.branch, true)
                        }
                    }
                }
            }
        }
    }
}
