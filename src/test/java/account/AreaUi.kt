package account

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import apistub.ApiServer
import app.di.AppComponent
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.robolectric.shadows.ShadowDialog
import ru.zenvavo.LibApp
import ru.zenvavo.StartHarness

/** What the account and teams tests share: the user's taps by visible text, dialogs, the session. */
internal object AreaUi {
    val component get() = ApplicationProvider.getApplicationContext<LibApp>().generatedComponent() as AppComponent
    val auth get() = component.repositoryProvider.get()

    fun find(root: View, text: String): TextView? {
        if (root.isShown && root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Taps the view showing [text] (or its nearest clickable parent), then lets the app answer. */
    fun tap(root: View, text: String) {
        var v: View = find(root, text) ?: throw AssertionError("no '$text' on screen: ${StartHarness.texts(root)}")
        while (!v.isClickable && v.parent is View) v = v.parent as View
        v.performClick()
        StartHarness.settle()
    }

    fun click(view: View) {
        view.performClick()
        StartHarness.settle()
    }

    /** The top dialog's (or bottom sheet's) views. */
    fun dialog(): View = ShadowDialog.getLatestDialog().window!!.decorView

    /** A signed-in GET on the replacement, as the app sends it: what a job changed there. */
    fun get(server: ApiServer, path: String): JSONObject {
        val request = Request.Builder().url(server.baseUrl() + path)
        auth.token?.let { request.header("Authorization", "Bearer " + it.accessToken) }
        return OkHttpClient().newCall(request.build()).execute().use { JSONObject(it.body!!.string()) }
    }
}

/** The list row (a RecyclerView's child) that shows [text]. */
internal fun AreaUi.row(root: View, text: String): View {
    var v: View = find(root, text) ?: throw AssertionError("no '$text' on screen: ${StartHarness.texts(root)}")
    while (v.parent !is androidx.recyclerview.widget.RecyclerView) v = v.parent as View
    return v
}

/** The confirm dialog's positive button. */
internal fun AreaUi.confirm() =
    click((ShadowDialog.getLatestDialog() as? android.app.AlertDialog)?.getButton(android.content.DialogInterface.BUTTON_POSITIVE)
        ?: (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE))

/** The shown view with [id] (a screen's own, not the drawer's or a hidden tab's). */
internal fun AreaUi.shown(root: View, id: Int): View? {
    if (root.id == id && root.isShown) return root
    if (root is ViewGroup) for (i in 0 until root.childCount) shown(root.getChildAt(i), id)?.let { return it }
    return null
}
