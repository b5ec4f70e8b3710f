/*
 * Adapts a one-argument Kotlin function into a LiveData Observer that passes each new value to it,
 * including null.
 */
package ru.zenvavo.ui.reader

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T : Any?>(
    val function: Function1<T?, Unit>
) : Observer<T?>, FunctionAdapter {

    override fun onChanged(value: T?) {
        function(value)
    }

    /**
     * Equality and hashing go by the wrapped function, so two wrappers of the same function count
     * as one observer.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> &&
                other is FunctionAdapter &&
                function == other.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
