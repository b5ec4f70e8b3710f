/*
 * Routes each emitted value by type. A ResetEvent shows the auth help, and an OpenAuthPageEvent
 * launches AuthManageActivity with its url under the "url" extra that activity reads. A Toast is
 * shown, and any other value is ignored.
 */
package ru.zenvavo.ui.main

import android.content.Intent
import dialogs.showAuthHelp
import events.MainEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import ru.zenvavo.client.model.Toast
import ru.zenvavo.ui.auth.AuthManageActivity

class MainActivityBAA<T>(
            val scope : CoroutineScope, private val activity : MainActivity) : FlowCollector<T> {

        override suspend fun emit(t: T) {
            if(t is MainEvent.ResetEvent){
                activity.showAuthHelp()
            }else if (t is MainEvent.OpenAuthPageEvent){
                activity.intentLauncher.launch(Intent(activity, AuthManageActivity::class.java).putExtra("url", t.url))
            }else if (t is Toast){
                activity.showToast((t as Toast))
            }
        }
    }
