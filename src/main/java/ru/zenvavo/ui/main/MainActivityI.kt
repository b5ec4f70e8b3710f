/*
 * Adapts a function to an Observer by passing each changed value to it. Two adapters wrapping the
 * same function compare equal and hash alike, because equals compares functionDelegate and
 * hashCode uses the function.
 */
package ru.zenvavo.ui.main

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class MainActivityI(
            private val `function`: (Any?) -> Unit) : Observer<Any?>,
            FunctionAdapter {

        override fun onChanged(value: Any?) {
            `function`(value)
        }

        override fun equals(other: Any?): Boolean {
            if (other !is Observer<*>) return false
            val fa = other as? FunctionAdapter ?: return false

            return (functionDelegate == fa.functionDelegate)
        }

        override fun hashCode(): Int {
            return function.hashCode()
        }

        override val functionDelegate: Function<*>
            get() = `function`
    }
