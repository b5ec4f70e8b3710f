package library

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import apistub.ApiServer
import app.di.AppComponent
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import ru.zenvavo.LibApp
import ru.zenvavo.StartHarness

/** What the library area's job tests share: the started program on a screen, and what the user sees or taps there. */
class LibraryScreens(user: String?, screen: String) {
    val server: ApiServer = StartHarness.startServer()
    val activity: Activity

    init {
        if (user != null) StartHarness.signIn(server, user)
        activity = StartHarness.startApp()
        StartHarness.open(activity, screen)
        StartHarness.settle(2500)
    }

    /** The screen on top of the current tab. */
    val screen: Fragment
        get() = (activity as FragmentActivity).supportFragmentManager.primaryNavigationFragment!!
            .childFragmentManager.fragments.last { it.isVisible }

    /** The newest dialog or sheet the fragment shows, and its window's views. */
    fun dialog(owner: Fragment = screen): DialogFragment = owner.childFragmentManager.fragments.filterIsInstance<DialogFragment>().last()
    fun dialogView(owner: Fragment = screen): View = dialog(owner).dialog!!.window!!.decorView

    fun texts(root: View = screen.requireView()) = StartHarness.texts(root)

    fun click(view: View, millis: Long = 1500) { view.performClick(); StartHarness.settle(millis) }

    /** Taps the shown view with this text (or the clickable view holding it). */
    fun tap(root: View, text: String, millis: Long = 1500) {
        var v: View = waitFor { views(root, TextView::class.java).firstOrNull { it.isShown && it.text.toString() == text } }
        while (!v.isClickable && v.parent is View) v = v.parent as View
        click(v, millis)
    }

    /** Settles until the answer is there (the replacement answers on other threads), at most ten seconds. */
    fun <T : Any> waitFor(what: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            what()?.let { return it }
            check(System.currentTimeMillis() < end) { "not shown: ${texts(activity.window.decorView)}" }
            StartHarness.settle(300)
        }
    }

    fun <T : View> views(root: View, type: Class<T>): List<T> {
        val out = ArrayList<T>()
        fun walk(v: View) {
            if (type.isInstance(v)) out += type.cast(v)!!
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /** What the API replacement holds, asked with the signed-in user's token (site 1). */
    fun api(path: String): JSONObject {
        val component = ApplicationProvider.getApplicationContext<LibApp>().generatedComponent() as AppComponent
        val token = component.repositoryProvider.get().token!!.accessToken
        val request = Request.Builder().url(server.baseUrl() + path).header("Authorization", "Bearer $token").header("Site-Id", "1").build()
        return JSONObject(OkHttpClient().newCall(request).execute().body!!.string())
    }

    fun stop() = server.stop()
}
