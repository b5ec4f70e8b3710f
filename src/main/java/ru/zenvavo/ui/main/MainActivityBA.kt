/*
 * Collects flow with a new MainActivityBAA bound to the given scope; collection suspends until the
 * flow ends or the scope is cancelled.
 */
package ru.zenvavo.ui.main

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class MainActivityBA(
                private val flow: Flow<Any?>,
                        private val activity : MainActivity) {

        suspend operator fun invoke(scope: CoroutineScope) {
            flow.collect(MainActivityBAA(scope,activity))
        }

    }
