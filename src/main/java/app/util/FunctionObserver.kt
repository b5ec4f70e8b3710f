/*
 * Adapts a Boolean lambda to a LiveData Observer. Equality and hash code depend only on the
 * wrapped function.
 */
package app.util

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(private val function: (Boolean) -> Unit) : Observer<Boolean>, FunctionAdapter {
    override fun onChanged(value: Boolean) {
        function.invoke(value)
    }

    /**
     * Another Observer that is also a FunctionAdapter counts as equal when its delegate equals
     * this lambda.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            function == other.functionDelegate
        } else false
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
