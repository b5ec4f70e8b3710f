/*
 * Continuation base that keeps a coroutine context and caches its intercepted form. intercepted()
 * asks the context's ContinuationInterceptor once and stores what it returns, or this when there
 * is no interceptor. releaseIntercepted() hands a wrapper other than this back to the interceptor
 * and then replaces the cache with b_2.
 */
package lb

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

public abstract class c_2 : a_2 {
    constructor(completion: Continuation<Any?>?) : super(completion) {
        _context = completion?.context
    }

    constructor(completion: Continuation<Any?>?, coroutineContext: CoroutineContext?) : super(completion) {
        _context = coroutineContext
    }

    @Transient
    private var intercepted: Continuation<Any?>? = null

    /**
     * Throws NullPointerException if the object was built with a null completion and no explicit
     * context.
     */
    public override val context: CoroutineContext
        get() = _context!!
    private val _context: CoroutineContext?

    public fun intercepted(): Continuation<Any?> =
        intercepted
            ?: (context[ContinuationInterceptor]?.interceptContinuation(this) ?: this)
                .also { intercepted = it }

    public override fun releaseIntercepted() {
        val intercepted = intercepted
        if (intercepted != null && intercepted !== this) {
            context[ContinuationInterceptor]!!.releaseInterceptedContinuation(intercepted)
        }
        this.intercepted = b_2
    }
}
