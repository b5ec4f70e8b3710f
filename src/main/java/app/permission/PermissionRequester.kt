package app.permission

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.preference.PreferenceManager
import app.activity.contracts.RequestPermissionsContract
import app.callback.ResultHandler
import app.dialog.ThemedDialogBuilder
import app.intent.ResourceHolder
import app.result.ResultLauncher
import app.result.ResultRegistry
import app.runtime.RuntimeRunnable
import app.ui3.RunnableClickListener
import filter.EmptyClickListener
import ru.mangalib.lite.R

/**
 * Lifecycle observer that requests permissions through a launcher registered in onCreate. When
 * prefKey's stored flag is true, it shows a dialog instead of launching, and onStart later checks
 * whether the permissions were granted.
 */
class PermissionRequester(
    val registry: ResultRegistry,
    val activity: Activity? = null,
    val prefKey: String? = null
) : DefaultLifecycleObserver {

    var permissions: Array<String>? = null
    /**
     * Assigned in onCreate. Calling requestPermissions earlier makes launch throw, and that error
     * is passed to onFailure.
     */
    lateinit var launcher: ResultLauncher<Array<String>>
    var onGranted: Runnable? = null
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
        // The dialog path needs an activity, a prefKey, no permission asking for a rationale, and
        // prefKey's stored flag set to true.
        if (activity != null && prefKey != null && permissions.none {
                activity.shouldShowRequestPermissionRationale(it)
            } && PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(prefKey,
                false)) {
            // first() throws on an empty array. When the notification permission comes first and
            // skipping is allowed, onGranted runs with no dialog.
            if (permissions.first() == Manifest.permission.POST_NOTIFICATIONS && allowSkip) {
                onGranted.run()
                return
            }
            val listener = RuntimeRunnable(15, this)
            val builder = ThemedDialogBuilder(
                activity,
                R.style.ThemeOverlay_Mangalib_MaterialAlertDialog_PositiveConfirm
            )
            builder.setTitle(R.string.downloads)
            val params = builder.params
            params.mMessage = params.mContext.getText(R.string.storage_permissions_denied_content)
            params.mNegativeButtonText = params.mContext.getText(R.string.cancel2)
            params.mNegativeButtonListener = EmptyClickListener()
            params.mPositiveButtonText = params.mContext.getText(R.string.allow)
            params.mPositiveButtonListener = RunnableClickListener(listener)
            builder.show()
            return
        }
        // Launch errors are not rethrown. They go to onFailure, if one is given, and are then
        // printed.
        runCatching {
            launcher.launch(permissions)
        }.exceptionOrNull()?.let {
            onFailure?.invoke(it)
            it.printStackTrace()
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        launcher = registry.register(
            "request_permissions",
            owner,
            RequestPermissionsContract(),
            ResultHandler(1, this)
        )
    }

    /**
     * Returns early unless the flag is set and a request is pending. Nothing happens until every
     * pending permission is granted.
     */
    override fun onStart(owner: LifecycleOwner) {
        if (activity == null || prefKey == null || permissions == null || !PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean(prefKey,
                    false)) {
            return
        }
        if (permissions?.all {
                ResourceHolder.checkPermission(activity, it) == PackageManager.PERMISSION_GRANTED
            } == true) {
            // The flag and the pending state are cleared together, so onGranted runs once per
            // request.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(prefKey, false).apply()
            onGranted?.run()
            onGranted = null
            permissions = null
        }
    }

    override fun onResume(owner: LifecycleOwner) {}

    override fun onPause(owner: LifecycleOwner) {}

    override fun onStop(owner: LifecycleOwner) {}

    override fun onDestroy(owner: LifecycleOwner) {}
}
