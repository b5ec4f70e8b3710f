/*
 * On ON_CREATE, fetches the platform back dispatcher for the owner, stores it on the
 * BackDispatcher and registers that dispatcher's pending callback; other lifecycle events are
 * ignored.
 */
package app.runtime

import android.window.OnBackInvokedDispatcher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class BackDispatcherObserver(
    val owner: ApplicationContextHolder,
    val dispatcher: BackDispatcher,
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_CREATE) {
            val systemDispatcher: OnBackInvokedDispatcher = ApplicationContextHolder.Api.invokerOf(this.owner)
            this.dispatcher.systemDispatcher = systemDispatcher
            this.dispatcher.register(this.dispatcher.pendingCallback)
        }
    }
}
