/*
 * Delivers a contract's synchronous result: the request code is mapped to its key, then the value
 * goes to that key's callback or is parked in pendingResults.
 */
package app.runtime

import androidx.activity.result.ActivityResultCallback
import app.activity.contracts.ActivityResultContract
import result.ResultRegistry

class ActivityResultDispatch(
    val registry: ActivityRegistry,
    val requestCode: Int,
    val result: ActivityResultContract.SyncResult<Any?>,
) : Runnable {

    override fun run() {
        val resolved = this.result.value
        val key = this.registry.requestCodeToKey.get(this.requestCode) as String?
        if (key != null) {
            val contract = this.registry.callbacksByKey.get(key) as ResultRegistry.CallbackAndContract?
            if (contract?.callback != null) {
                val callback = contract.callback as ActivityResultCallback<Any?>
                // The callback fires only if the key was still marked launched, so a repeated
                // dispatch for one key is dropped.
                val active = this.registry.launchedKeys.remove(key)
                if (active) {
                    callback.onActivityResult(resolved)
                }
            } else {
                this.registry.savedResults.remove(key)
                this.registry.pendingResults.put(key, resolved)
            }
        }
    }
}
