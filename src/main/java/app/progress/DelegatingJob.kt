/*
 * Wraps a Deferred, forwarding all of its members, and keeps a read-only view of a progress flow.
 */
package app.progress

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.Deferred

class DelegatingJob<T, P>(
        delegate: Deferred<T>,
        channel: MutableStateFlow<P>
): Deferred<T> by delegate {
  private val channel: StateFlow<P> = channel
}
