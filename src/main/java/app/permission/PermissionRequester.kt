/*
 * Requests runtime permissions through an activity-result launcher and runs a pending action once
 * they are granted. As a lifecycle observer, onCreate registers the launcher and
 * requestPermissions stores the permissions and action, then launches the request. The result
 * callback either runs the action or writes a denial flag to default shared preferences under
 * prefKey. Once that flag is set and no rationale is due, a later request shows a dialog leading
 * to the app's settings, and onStart runs the stored action when the user returns with every
 * permission granted. Each new request replaces the stored permissions and action.
 */
package app.permission

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.preference.PreferenceManager
import app.ui3.RunnableClickListener
import callback.ClickCallback
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import filter.EmptyClickListener
import ru.mangalib.lite.R

/**
 * activity and prefKey are both needed for the denial flag, the settings dialog and the onStart
 * check. If either is null, every request goes straight to the launcher.
 */
class PermissionRequester(
    val registry: ActivityResultRegistry,
    val activity: Activity? = null,
    val prefKey: String? = null
) : DefaultLifecycleObserver {

    /**
     * Permissions of the pending request. They are cleared once granted, which turns off the
     * onStart check.
     */
    var permissions: Array<String>? = null
    /**
     * Assigned in onCreate. A request made before then fails inside runCatching and reaches
     * onFailure.
     */
    lateinit var launcher: ActivityResultLauncher<Array<String>>
    /**
     * Action of the pending request. It is set to null after it runs on a full grant.
     */
    var onGranted: Runnable? = null
    /**
     * Taken from the latest request and read by the result callback.
     */
    var allowSkip = false

    fun requestPermissions(
        permissions: Array<String>,
        allowSkip: Boolean,
        onFailure: ((Throwable) -> Unit)?,
        onGranted: Runnable,
    ) {
        this.permissions = permissions
        this.allowSkip = allowSkip
        this.onGranted = onGranted
        // The settings path is taken only when a denial was stored and the system would show a
        // rationale for none of the permissions. A first-time request never takes it, because the
        // flag is still false.
        if (activity != null && prefKey != null && permissions.none {
                activity.shouldShowRequestPermissionRationale(it)
            } && PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(prefKey,
                false)) {
            // Only the first entry is checked. For example, [POST_NOTIFICATIONS] with allowSkip
            // true runs the action at once, with no dialog.
            if (permissions.first() == Manifest.permission.POST_NOTIFICATIONS && allowSkip) {
                onGranted.run()
                return
            }
            // Allowing opens the app's system settings; onStart checks the permissions on return.
            val listener = ClickCallback {
                activity.startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
                )
            }
            val builder = MaterialAlertDialogBuilder(
                activity,
                R.style.ThemeOverlay_Mangalib_MaterialAlertDialog_PositiveConfirm
            )
            builder.setTitle(R.string.downloads)
            builder.setMessage(R.string.storage_permissions_denied_content)
            builder.setNegativeButton(R.string.cancel2, EmptyClickListener())
            builder.setPositiveButton(R.string.allow, RunnableClickListener(listener))
            builder.show()
            return
        }
        // Any exception from launch is passed to onFailure and printed, and the action stays
        // pending.
        runCatching {
            launcher.launch(permissions)
        }.exceptionOrNull()?.let {
            onFailure?.invoke(it)
            it.printStackTrace()
        }
    }

    /**
     * Registration happens here because a registration bound to a lifecycle owner must be made
     * before that owner reaches STARTED.
     */
    override fun onCreate(owner: LifecycleOwner) {
        launcher = registry.register(
            "request_permissions",
            owner,
            ActivityResultContracts.RequestMultiplePermissions(),
        ) { result ->
            // All granted: the pending action runs. Otherwise the flag is set, so the next request
            // explains and opens the settings; a request that may be skipped runs anyway.
            if (result.values.all { it }) {
                // An empty result map also takes this branch, since all on an empty collection is
                // true.
                onGranted?.run()
                onGranted = null
                permissions = null
            } else {
                if (activity != null && prefKey != null) {
                    PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(prefKey, true).apply()
                }
                // The skip path runs the action but leaves onGranted, permissions and the flag
                // set, so onStart keeps checking them on later starts.
                if (allowSkip) onGranted?.run()
            }
        }
    }

    /**
     * Runs on every start, including the return from the settings screen that the dialog opens. It
     * returns early unless a request is pending and the denial flag is set.
     */
    override fun onStart(owner: LifecycleOwner) {
        if (activity == null || prefKey == null || permissions == null || !PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean(prefKey,
                    false)) {
            return
        }
        // Example: camera was denied, then granted in settings. On return every check passes, the
        // flag goes back to false so later requests use the launcher again, and the action runs.
        if (permissions?.all {
                ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
            } == true) {
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(prefKey, false).apply()
            onGranted?.run()
            onGranted = null
            permissions = null
        }
    }

    /**
     * The remaining lifecycle callbacks do nothing.
     */
    override fun onResume(owner: LifecycleOwner) {}

    override fun onPause(owner: LifecycleOwner) {}

    override fun onStop(owner: LifecycleOwner) {}

    override fun onDestroy(owner: LifecycleOwner) {}
}
