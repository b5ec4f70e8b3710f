package app.progress

import cc.h0_2
import fc.n0_2
import fc.o0_2
import kotlinx.coroutines.Deferred

class DelegatingJob<T, P>(
        delegate: h0_2<T>,
        channel: o0_2<P>
): Deferred<T> by delegate {
  private val channel: n0_2<P> = channel
}
