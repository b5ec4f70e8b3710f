/*
 * Holds up to maxPoolSize released objects in a fixed array that works as a stack, so acquire
 * returns the most recently released one; there is no locking.
 */
package app.pool

import androidx.core.util.Pools.Pool

open class SimplePool<T : Any>(maxPoolSize: Int) : Pool<T> {
    private val items: Array<Any?>
    private var size: Int = 0

    init {
        require(maxPoolSize > 0) { "The max pool size must be > 0" }
        items = arrayOfNulls(maxPoolSize)
    }

    override fun release(instance: T): Boolean {
        // The identity scan makes release linear in the pool size and rejects a double release.
        for (i in 0 until size) {
            if (items[i] === instance) {
                throw IllegalStateException("Already in the pool!")
            }
        }
        if (size < items.size) {
            items[size] = instance
            size++
            return true
        }
        // When the pool is full the instance is not kept and the caller still owns it.
        return false
    }

    override fun acquire(): T? {
        return if (size > 0) {
            size--
            items[size].also { items[size] = null } as T
        } else {
            null
        }
    }
}
