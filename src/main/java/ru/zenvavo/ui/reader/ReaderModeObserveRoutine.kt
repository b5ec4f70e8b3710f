/*
 * Switches the reader's viewer fragment when the reading-direction flow emits, while the owner is
 * at least the given state. Each accepted emission shows the comments button only in webtoon mode.
 * When the mode changes, it reapplies the bottom bar visibility from the hide-page-number
 * preference, then replaces the viewer with one tagged by the mode name, so a later emission can
 * tell whether that mode is already shown.
 */
package ru.zenvavo.ui.reader

import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import ui.reader.BaseReader
import app.reader.ReadingDirection
import ru.zenvavo.ui.reader.viewer.webtoon.WebtoonFragment
import ru.mangalib.lite.R
import app.reader.comments.ReaderTapGestureListener
import app.reader.comments.ReaderTapZoneFragment

class ReaderModeObserveRoutine(
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val flow: Flow<ReadingDirection>,
    private val activity: ReaderActivity
) {
    suspend fun run() {
        owner.repeatOnLifecycle(state) {
            flow.collect { newMode ->
                if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) && !activity.supportFragmentManager.isStateSaved) {
                    // 0 and 8 are View.VISIBLE and View.GONE.
                    activity.binding.bottomBar.commentsButton.setVisibility(if (newMode == ReadingDirection.WEBTOON) 0 else 8)

                    // If the mode already shown is emitted again, for example after a lifecycle
                    // restart, the current fragment stays in place.
                    if (activity.supportFragmentManager.primaryNavigationFragment?.tag != newMode.name) {
                        activity.binding.bottomBar.restoreVisibility(activity.hidePageNumberPreference().get())

                        // Modes 0 and 2 have their own viewers, every other mode uses the webtoon one
                        val newReaderInstance: BaseReader<*> = when (newMode.ordinal) {
                            0 -> ReaderTapGestureListener()
                            2 -> ReaderTapZoneFragment()
                            else -> WebtoonFragment()
                        }
                        activity.supportFragmentManager.commit {
                            setPrimaryNavigationFragment(newReaderInstance)
                            // Making the fragment primary in the same transaction lets the tag
                            // check above find it on the next emission.
                            replace(R.id.fragmentContainerView, newReaderInstance, newMode.name)
                        }
                    }
                }
            }
        }
    }
}
