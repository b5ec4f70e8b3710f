package app.reader2

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.StateFlow

/** A page load in flight: the result to await and its download progress (0..1, -1 before it starts). */
class DelegatingJob<T, P>(
    private val deferred: Deferred<T>,
    val progress: StateFlow<P>,
) : Deferred<T> by deferred
