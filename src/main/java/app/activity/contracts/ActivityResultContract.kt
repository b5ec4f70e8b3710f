package app.activity.contracts

import android.content.Intent
import app.runtime.ApplicationContextHolder

abstract class ActivityResultContract<I, O> {

    /**
     * Returns a result that can be delivered without launching the activity,
     * or null if the activity should be launched.
     */
    open fun getSynchronousResult(context: ApplicationContextHolder, input: I): SyncResult<O>? {
        return null
    }

    /**
     * Creates the intent that launches the activity for the given input.
     */
    abstract fun createIntent(context: ApplicationContextHolder, input: I): Intent

    /**
     * Converts the result intent and result code to an output value.
     */
    abstract fun parseResult(intent: Intent?, resultCode: Int): O

    /**
     * A wrapper for results returned without launching the activity.
     *
     * @see ActivityResultContract.getSynchronousResult
     */
    class SyncResult<T> internal constructor(val value: T)

}
