/*
 * Requests a set of runtime permissions and reports each one as granted or not.
 * getSynchronousResult answers without launching when the array is empty or every permission is
 * already granted, and returns null otherwise. createIntent puts the array into the request
 * intent. parseResult pairs the names echoed back in the result intent with their grant codes.
 */
package app.activity.contracts

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import app.intent.ResourceHolder
import app.runtime.ApplicationContextHolder

/**
 * An [ActivityResultContract] to request permissions.
 */
class RequestPermissionsContract :
    ActivityResultContract<Array<String>, Map<String, @JvmSuppressWildcards(false) Boolean>>() {

    override fun createIntent(context: ApplicationContextHolder, input: Array<String>): Intent {
        return Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
            .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input)
    }

    override fun getSynchronousResult(context: ApplicationContextHolder, input: Array<String>):
            SyncResult<Map<String, Boolean>>? {
        if (input.isEmpty()) {
            return SyncResult(emptyMap())
        }

        // The loop stops at the first permission that is not granted. If any one is missing, the
        // whole array is launched, including the granted ones; for example, with A granted and B
        // denied, the input [A, B] returns null.
        var allGranted = true
        for (p in input) {
            if (ResourceHolder.checkPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false
                break
            }
        }

        if (allGranted) {
            val statuses = mutableMapOf<String, Boolean>()
            for (p in input) {
                statuses[p] = true
            }
            return SyncResult(statuses)
        }

        return null
    }

    /**
     * A result code other than RESULT_OK, a null intent or a missing extra all give an empty map.
     * zip stops at the shorter array. If a name appears twice, the last entry wins, so [A, B] with
     * [GRANTED, DENIED] gives {A=true, B=false}.
     */
    override fun parseResult(intent: Intent?, resultCode: Int): Map<String, Boolean> {
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return emptyMap()
        }
        val permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS")
        val grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS")
        return if (grantResults == null || permissions == null) emptyMap() else
            permissions.zip(grantResults.map { it == PackageManager.PERMISSION_GRANTED }).toMap()
    }

}
