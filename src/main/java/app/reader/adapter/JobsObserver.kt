/*
 * Watches an integer flow while the owner is at least in the given lifecycle state. When a value
 * differs from the last one seen, it re-applies the page's fit type and passes whether the reader
 * runs right to left. The constructor's last value seeds the comparison, so an emission equal to
 * it causes no work.
 */
package app.reader.adapter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.client.SettingsStore
import app.reader.ReadingDirection
import kotlinx.coroutines.flow.Flow

class JobsObserver(
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val flow: Flow<Int>,
    private var last: Int,
    private val holder: ReaderPageHolder,
    private val settings: SettingsStore,
) {
    suspend fun observe() {
        owner.repeatOnLifecycle(state) {
            flow.collect {
                if (it != last) {
                    last = it
                    with(holder.binding.contentView) {
                        // Only an aligned content view is refit, but last is updated either way,
                        // so a skipped value is not retried when collection restarts.
                        if (aligned) applyFitType(it, settings.getReaderMode().get() === ReadingDirection.RIGHT_TO_LEFT)
                    }
                }
            }
        }
    }
}
