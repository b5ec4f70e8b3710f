/*
 * Each time owner reaches state, starts a new collection of flow through MainActivityBA in that
 * block's scope. repeatOnLifecycle cancels the collection when the owner drops below state.
 */
package ru.zenvavo.ui.main

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

class MainActivityB(
            private val owner: LifecycleOwner,
            private val state: Lifecycle.State,
            private  val flow: Flow<Any?>,
            private val activity : MainActivity) {

        suspend operator fun invoke() {
            owner.repeatOnLifecycle(state){
                MainActivityBA(flow,activity).invoke(this)
            }
        }

    }
