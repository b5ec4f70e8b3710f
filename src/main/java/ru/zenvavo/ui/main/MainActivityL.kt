/*
 * Each invocation returns the result of owner.h0().
 */
package ru.zenvavo.ui.main

import app.runtime.j_2

class MainActivityL(private val owner: j_2)
        : Function0<Any?> {

        override operator fun invoke() : Any?{
            return owner.h0()
        }

    }
