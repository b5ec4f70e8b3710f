package home

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.di.AppComponent
import kotlinx.coroutines.runBlocking
import media.ChapterItem
import ru.mangalib.lite.R
import ru.zenvavo.LibApp
import ru.zenvavo.StartHarness
import ru.zenvavo.database.LibDatabase

/** What the tests of the home, catalog and search screens share: the shown screen, its texts, taps. */
object Screens {
    /** The screen on top of the shown tab. */
    fun top(activity: Activity): Fragment =
        (activity as FragmentActivity).supportFragmentManager.primaryNavigationFragment!!
            .childFragmentManager.fragments.last { it.isVisible }

    /** The texts of every row of the screen's list, scrolled through top to bottom. */
    fun listTexts(screen: Fragment, list: RecyclerView = screen.requireView().findViewById(R.id.recyclerView)): List<String> {
        val out = ArrayList<String>()
        for (i in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(i)
            StartHarness.settle(200)
            list.findViewHolderForAdapterPosition(i)?.let { out += StartHarness.texts(it.itemView) }
        }
        return out
    }

    /** Scrolls the screen's list down as a finger does, a screen at a time, to its end. */
    fun scrollDown(screen: Fragment) {
        val list = screen.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        while (list.canScrollVertically(1)) {
            list.scrollBy(0, list.height)
            StartHarness.settle(300)
        }
    }

    /** Scrolls the screen's list to the row that shows the text and taps it. */
    fun tapInList(screen: Fragment, text: String) {
        val list = screen.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        for (i in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(i)
            StartHarness.settle(200)
            list.findViewHolderForAdapterPosition(i)?.itemView?.takeIf { find(it, text) != null }?.let { return tap(it, text) }
        }
        error("no row shows '$text'")
    }

    fun find(root: View, text: String): TextView? {
        if (root is TextView && root.isShown && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Taps the view showing the text (or the row holding it), as a user does. */
    fun tap(root: View, text: String) {
        var v: View = find(root, text) ?: error("no '$text' on screen: ${StartHarness.texts(root)}")
        while (!v.isClickable && v.parent is View) v = v.parent as View
        v.performClick()
        StartHarness.settle()
    }

    fun database(): LibDatabase =
        (ApplicationProvider.getApplicationContext<LibApp>().generatedComponent() as AppComponent).databaseProvider.get()

    /** A chapter read to its page [page] of 10, written to the history as the reader writes it. */
    fun read(titleId: Long, name: String, slug: String, chapterId: Long, number: String, page: Int = 3) = runBlocking {
        database().syncRepository().send(ChapterItem(titleId, name, "", slug, "Манга", "manga", "1", chapterId,
            null, false, System.currentTimeMillis(), "1", number, null, null, page, 10))
    }
}
