package app.settings

import android.app.Activity
import androidx.core.net.toUri
import app.util.openLinkInApp
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import ru.mangalib.lite.R

/** Asks with text whether to open link, and opens it in the app's browser on yes. */
fun showConfirmOpenLink(activity: Activity, link: String, text: String) {
    MaterialAlertDialogBuilder(activity, R.style.ThemeOverlay_Mangalib_MaterialAlertDialog_PositiveConfirm)
        .setMessage(text)
        .setPositiveButton(R.string.yes) { _, _ -> activity.openLinkInApp(link.toUri()) }
        .setNegativeButton(R.string.cancel, null)
        .show()
}
