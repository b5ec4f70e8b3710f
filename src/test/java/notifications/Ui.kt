/*
 * Helpers for the notifications tests that look across every window on screen, not only the
 * activity, so dialogs, sheets and popups can be read and tapped. windows lists the window roots
 * through reflection. texts, tap and find walk those roots. fragment flattens nested fragment
 * managers, and api queries the replacement with the signed-in user's token.
 */
package notifications

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import apistub.ApiServer
import app.di.AppComponent
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import ru.zenvavo.LibApp
import ru.zenvavo.StartHarness

/** What the user sees and taps across the windows on screen (activity, dialogs, sheets, popups). */
object Ui {
    /**
     * A getter, so every call reads the current application's component.
     */
    val component get() = ApplicationProvider.getApplicationContext<LibApp>().generatedComponent() as AppComponent

    /** The root views of the windows on screen, oldest first. */
    fun windows(): List<View> {
        // WindowManagerGlobal is hidden platform API, so it is reached by reflection; its root
        // names give one root view per attached window.
        val g = Class.forName("android.view.WindowManagerGlobal")
        val global = g.getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val names = g.getMethod("getViewRootNames").invoke(global) as Array<String>
        // Windows that are not shown are left out.
        return names.map { g.getMethod("getRootView", String::class.java).invoke(global, it) as View }.filter { it.isShown }
    }

    fun texts(): List<String> = windows().flatMap { StartHarness.texts(it) }

    /** Taps the newest shown view whose text is [text] (or its clickable parent), waiting a few seconds for it. */
    fun tap(text: String) {
        val end = System.currentTimeMillis() + 8000
        var view: View? = null
        while (view == null && System.currentTimeMillis() < end) {
            // Searching newest first means a label in a dialog wins over the same label on the
            // screen beneath it.
            view = windows().reversed().firstNotNullOfOrNull { find(it) { v -> v is TextView && v.text.toString() == text } }
            // Settling between attempts lets posted UI work run before the next search.
            if (view == null) StartHarness.settle(100)
        }
        if (view == null) throw AssertionError("no '$text' on screen: ${texts()}")
        var v: View = view
        // Climbs to the nearest clickable ancestor, since a row often handles the click rather
        // than its TextView.
        while (!v.isClickable && v.parent is View) v = v.parent as View
        v.performClick()
        StartHarness.settle()
    }

    fun find(root: View, test: (View) -> Boolean): View? {
        // isShown fails when the view or any ancestor is hidden, so nothing inside a hidden
        // subtree can match.
        if (root.isShown && test(root)) return root
        // Depth-first: the first match in child order is returned.
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), test)?.let { return it }
        return null
    }

    /**
     * The last added match is returned, which favours the most recently added fragment of that
     * type.
     */
    inline fun <reified T : Fragment> fragment(activity: Activity): T? = fragments((activity as FragmentActivity).supportFragmentManager)
        .filterIsInstance<T>().lastOrNull { it.isAdded }

    /**
     * Each fragment is listed before the fragments nested in it.
     */
    fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /** The replacement's answer to a GET as the signed-in user. */
    fun api(server: ApiServer, path: String): JSONObject {
        val token = component.repositoryProvider.get().token!!.accessToken
        val call = OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + path).header("Authorization", "Bearer $token").build())
        // use closes the response after its body is read.
        return call.execute().use { JSONObject(it.body!!.string()) }
    }
}
