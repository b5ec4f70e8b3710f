package app.activity.contracts

import android.content.Intent
import androidx.activity.result.ActivityResult
import app.runtime.ApplicationContextHolder

/**
 * An [ActivityResultContract] that does not parse input and returns an
 * [ActivityResult].
 */
class StartActivityForResultContract : ActivityResultContract<Intent, ActivityResult>() {

    /**
     * The caller's intent is launched unchanged. No synchronous result is offered, so it always
     * launches.
     */
    override fun createIntent(context: ApplicationContextHolder, input: Intent): Intent {
        return input
    }

    override fun parseResult(intent: Intent?, resultCode: Int): ActivityResult {
        // The data and code are passed through unparsed.
        return ActivityResult(intent, resultCode)
    }

}
