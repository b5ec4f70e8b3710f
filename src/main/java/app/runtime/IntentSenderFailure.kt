/*
 * Turns a failed IntentSender launch into a result for its request code: result code 0 and an
 * intent carrying the exception under the send-exception extra.
 */
package app.runtime

import android.content.Intent
import android.content.IntentSender

class IntentSenderFailure(
    val registry: ActivityRegistry,
    val requestCode: Int,
    val exception: IntentSender.SendIntentException,
) : Runnable {

    override fun run() {
        val intent = Intent()
            .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
            .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", this.exception)
        registry.dispatchResult(this.requestCode, 0, intent)
    }
}
