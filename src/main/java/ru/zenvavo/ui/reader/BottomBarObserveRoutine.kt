/*
 * Watches a Boolean visibility flow while the owner is at least the given lifecycle state. On each
 * change it resets the reader's bottom bar with setBarsVisible and then applies the new value
 * through restoreVisibility.
 */
package ru.zenvavo.ui.reader

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

class BottomBarObserveRoutine(
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val flow: Flow<Boolean>,
    private val ref: kotlin.jvm.internal.Ref.ObjectRef<Boolean>,
    private val activity: ReaderActivity
) {
    suspend fun run() {
        owner.repeatOnLifecycle(state) {
            flow.collect { isVisible ->
                if (isVisible != ref.element) {
                    ref.element = isVisible
                    activity.binding.bottomBar.setBarsVisible(true, true, false)
                    activity.binding.bottomBar.restoreVisibility(isVisible)
                }
            }
        }
    }
}
