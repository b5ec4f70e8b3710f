/*
 * Top-level Android helpers read image bytes and bounds from content URIs, build a package-install
 * intent, route web links either to an in-app preview screen or a Custom Tab, and check or request
 * permissions through a PermissionRequester. Smaller helpers look up a file path through a
 * MediaStore cursor, test whether a time span has passed, toggle the soft keyboard and look for a
 * running service. The functions keep no shared state, so each call stands alone. The AndroidUtils
 * object forwards static calls to these functions.
 */
package app.util

import android.app.ActivityManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.core.content.ContextCompat
import app.permission.PermissionRequester
import androidx.browser.customtabs.CustomTabsIntent
import content2.ContentType
import content2.SourceTypes
import java.io.ByteArrayOutputStream
import java.io.File
import com.github.terrakok.cicerone.androidx.FragmentScreen
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.ui.main.MainActivity
import ui.preview.PreviewFragment

fun readImageBytes(context: Context, url: String): ByteArray? {
    if (!url.startsWith("https://")) {
        val stream = context.contentResolver.openInputStream(Uri.parse(url)) ?: return null
        val bitmap = BitmapFactory.decodeStream(stream)
        stream.close()
        val byteArrayOutputStream = ByteArrayOutputStream()
        bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream) ?: return null
        return byteArrayOutputStream.toByteArray()
    }
    return null
}

/**
 * Builds an ACTION_VIEW intent typed as an Android package archive, started in a new task.
 */
fun createInstallIntent(contextWrapper: ContextWrapper, file: File, authority: String): Intent {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.addCategory(Intent.CATEGORY_DEFAULT)
    var uri: Uri? = null
    // From Android N a content URI from FileProvider with a read grant is used, and authority must
    // match a configured FileProvider; older versions get a plain file URI.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        uri = FileProvider.getUriForFile(contextWrapper, authority, file)!!
    } else uri = Uri.fromFile(file)!!
    intent.setDataAndType(uri, "application/vnd.android.package-archive")
    return intent
}

// Opens supported media links inside the app, anything else in a browser.
fun Context.openLinkInApp(url: Uri): Unit {
    // Only MainActivity can show the preview screen, so any other context goes straight to the
    // browser fallback.
    if (this is MainActivity) {
        val urlString = url.toString()
        val noProtocolUrl: String = urlString.replace("https://", "")
        if (noProtocolUrl.contains("test-front.reader.example")) {
            // For "host/a/<label>/42-some-title" the parts are host, a, label and slug, so index 2
            // picks the ContentType and index 3 the slug.
            val data = noProtocolUrl.split("/")
            val contentType = ContentType.entries.find { it.label == data.getOrNull(2) }
            if (contentType != null) {
                val slug = data.getOrNull(3)
                if (slug != null) {
                    // The id is the number before the first hyphen, so "42-some-title" gives 42
                    // and "some-title" gives -1.
                    val id = slug.split("-").getOrNull(0)?.toLongOrNull() ?: -1L
                    val media = Media(
                        slugUrl = slug,
                        type = contentType.label,
                        source = SourceTypes.siteId,
                        id = id
                    )

                    // The screen key is "preview_" plus the slug.
                    navigationDelegate.forwardCommand(
                        FragmentScreen(
                            "preview_${media.slugUrl}",
                            false,
                            { PreviewFragment.newInstance(media) }
                        )
                    )

                    // Returning here skips the browser fallback below.
                    return
                }
            }
        }
    }
    // Reached for other hosts, an unknown type label or a missing slug; a failure to start the
    // Custom Tab is caught and reported by a short toast.
    runCatching {
        val tabsIntent = CustomTabsIntent.Builder().build()
        val intent = tabsIntent.intent
        intent.data = url
        startActivity(intent, tabsIntent.startAnimationBundle)
    }.onFailure {
        Toast.makeText(this, "${"Браузеры не найдены."}", Toast.LENGTH_SHORT)
            .show()
    }
}

fun AppCompatActivity.checkAndRequestPermissions(
    permissions: Array<String>,
    requester: PermissionRequester,
    allowSkip: Boolean = false,
    onDenied: ((Throwable) -> Unit)? = null,
    onGranted: Runnable
): Boolean {
    // Zero is the granted result, so this is true only if every permission is already held, and
    // also for an empty array.
    val isGranted = permissions.all { ContextCompat.checkSelfPermission(this, it) == 0 }

    // When already granted, onGranted runs at once on this thread; otherwise the requester decides
    // later whether onGranted or onDenied runs.
    if (isGranted) {
        onGranted.run()
    } else {
        requester.requestPermissions(
            permissions = permissions,
            allowSkip = allowSkip,
            onFailure = onDenied,
            onGranted = onGranted
        )
    }

    // False means a request was started, not that it was refused.
    return isGranted
}

/**
 * Same as checkAndRequestPermissions with no skipping and no denial callback; the result is
 * discarded.
 */
fun AppCompatActivity.requestPermissions(
    permissions: Array<String>,
    requester: PermissionRequester,
    onGranted: Runnable
) {
    checkAndRequestPermissions(
        permissions = permissions,
        requester = requester,
        allowSkip = false,
        onDenied = null,
        onGranted = onGranted
    )
}

fun readImageBounds(context: Context, uri: Uri): BitmapFactory.Options? {
    val options = BitmapFactory.Options()
    // Only outWidth, outHeight and outMimeType are filled, and no pixels are allocated.
    options.inJustDecodeBounds = true
    val stream = context.contentResolver.openInputStream(uri) ?: return null
    // use closes the stream even if decoding throws.
    stream.use { BitmapFactory.decodeStream(it, null, options) }
    return options
}

/**
 * A null uri throws at the !! below; the finally block closes the cursor on every path.
 */
fun getFilePathFromUri(context: Context, uri: Uri?): String {
    var cursor: Cursor? = null
    try {
        cursor = context.contentResolver.query(uri!!, arrayOf(MediaStore.Images.Media.DATA), null, null, null)
        val column_index = cursor!!.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
        cursor.moveToFirst()
        val absoluteFilePath = cursor.getString(column_index)
        return absoluteFilePath
    } finally {
        cursor?.close()
    }
}

/**
 * Strictly greater: started at 1000 with maxMs 500, at time 1500 this is false and at 1501 true.
 */
inline fun isTimeExpired(startTime: Long, maxMs: Long) = System.currentTimeMillis() - startTime > maxMs

/**
 * Both versions compile to a static method taking two longs, so this one needs a distinct JVM
 * name.
 */
@JvmName("isTimeExpiredSince")
fun Long.isTimeExpired(maxMs: Long) = isTimeExpired(this, maxMs)

fun Context.hideKeyboard(view: View) {
    // Returns quietly when the service is unavailable.
    val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager? ?: return
    manager.hideSoftInputFromWindow(view.windowToken, 0)
}

fun Context.isServiceRunning(serviceClass: Class<*>): Boolean {
    val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Matches by fully qualified class name and stops at the first match.
    for (service in manager.getRunningServices(Int.MAX_VALUE)) if (serviceClass.name == service.service.className) return true
    return false
}

fun Context.showKeyboard(view: View) {
    val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager? ?: return
    manager.showSoftInput(view, 0)
}

/** Java-style entry points of the functions above. */
object AndroidUtils {
    /**
     * The package-qualified calls reach the top-level functions instead of these same-named
     * members.
     */
    @JvmStatic fun isTimeExpired(startTime: Long, maxMs: Long) = app.util.isTimeExpired(startTime, maxMs)
    @JvmStatic fun openLinkInApp(context: Context, url: Uri) = context.openLinkInApp(url)
    @JvmStatic fun showKeyboard(context: Context, view: View) = context.showKeyboard(view)
    @JvmStatic fun hideKeyboard(context: Context, view: View) = context.hideKeyboard(view)
    @JvmStatic fun isServiceRunning(context: Context, serviceClass: Class<*>) = context.isServiceRunning(serviceClass)
    @JvmStatic fun readImageBytes(context: Context, url: String) = app.util.readImageBytes(context, url)
    @JvmStatic fun getFilePathFromUri(context: Context, uri: Uri?) = app.util.getFilePathFromUri(context, uri)
    /**
     * The top-level function takes a ContextWrapper, so the plain Context is wrapped.
     */
    @JvmStatic fun createInstallIntent(context: Context, file: File, authority: String) =
        app.util.createInstallIntent(ContextWrapper(context), file, authority)

    /**
     * Java cannot use Kotlin default arguments, so these forwarders spell out every parameter.
     */
    @JvmStatic fun requestPermissions(
        activity: AppCompatActivity, permissions: Array<String>, requester: PermissionRequester, onGranted: Runnable
    ) = activity.requestPermissions(permissions, requester, onGranted)

    @JvmStatic fun checkAndRequestPermissions(
        activity: AppCompatActivity, permissions: Array<String>, requester: PermissionRequester, allowSkip: Boolean,
        onDenied: ((Throwable) -> Unit)?, onGranted: Runnable
    ) = activity.checkAndRequestPermissions(permissions, requester, allowSkip, onDenied, onGranted)
}
