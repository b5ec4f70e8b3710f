/*
 * Casts each value to LibUserExtended? and passes non-null users to updateUserInfo; null is
 * skipped, and a non-null value of another type fails the cast.
 */
package ru.zenvavo.ui.main

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import ru.zenvavo.client.model.user.LibUserExtended

class MainActivityCAA<T>(
            val scope : CoroutineScope,
            private val activity : MainActivity) : FlowCollector<T> {

        override suspend fun emit(t: T) {
            val user = t as LibUserExtended?
            if(user!=null){
                activity.updateUserInfo(user)
            }
        }
    }
