/*
 * Walks the app by taps twice, first signed out and then signed in, and checks every screen it
 * reaches for controls a user could not use. At each screen, check draws the window or dialog into
 * a bitmap, saves it as a PNG, and visits every shown view. It records controls that are
 * zero-sized, placed outside their parents, covered at their centre, showing text that blends into
 * its background, or buttons with no word or picture. placeFault climbs from a view up to the
 * root, and uses touched or drawnOnTop to work out what a touch or the drawing at that point
 * reaches. Faults go into one list and are asserted empty at the end, so one run reports every
 * fault.
 */
package ru.zenvavo

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.RippleDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import ru.mangalib.lite.R

/**
 * Walks from the start on a phone of 360 by 740 dp by touch, signed out and signed in: the tabs, the update sheet,
 * the drawer and its entries, a team's page, the profile's edit screen, a title's page with its chapters and comments tabs and the sign-in sheet of its bookmark button. On each screen every shown control (a clickable view, a
 * text, a picture) must have a size, lie on the screen (or in a list that scrolls to it), be the one a touch at its
 * middle reaches, and a text must show on its background. Writes target/walk/<screen>.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class ScreenWalkTest {
    /**
     * Gathers faults from both walks and every screen, so one failing screen doesn't stop the rest
     * from being checked.
     */
    private val faults = ArrayList<String>()

    @Test
    fun screensWithinThreeTouchesOfTheStartAreUsable() {
        // The server is stopped in finally, and the empty-list assertion runs only after both
        // walks have finished.
        val server = StartHarness.startServer()
        try {
            walk(StartHarness.startApp() as FragmentActivity, signedIn = false)
            // The second walk starts a new activity after signing in, so signed-in screens start
            // from a clean launch.
            StartHarness.signIn(server, "vera")
            walk(StartHarness.startApp() as FragmentActivity, signedIn = true)
        } finally {
            server.stop()
        }
        assertEquals(emptyList<String>(), faults)
    }

    private fun walk(activity: FragmentActivity, signedIn: Boolean) {
        // This suffix keeps the PNGs and fault labels of the two walks apart.
        val who = if (signedIn) "in" else "out"
        check(activity, "start-$who")
        // The update control is shown only in some states, so its sheet is checked only if the
        // text is found.
        find(activity.window.decorView, activity.getString(R.string.update))?.let {
            tap(activity, clickable(it))
            check(activity, "update-$who")
            dismissDialogs(activity)
        }
        for (tab in StartHarness.TABS.keys) {
            tap(activity, activity.findViewById<View>(R.id.bottomNavigationView).findViewById(StartHarness.TABS[tab]!!))
            check(activity, "$tab-$who")
            // Only home and catalog list the seeded title; home also walks the title's tabs, then
            // Back returns to the tab.
            if (tab == "home" || tab == "catalog") {
                tap(activity, clickable(find(activity.window.decorView, TITLE)!!))
                check(activity, "$tab-title-$who")
                if (tab == "home") title(activity, who)
                activity.onBackPressedDispatcher.onBackPressed()
                StartHarness.settle()
            }
        }
        tap(activity, activity.findViewById<View>(R.id.bottomNavigationView).findViewById(R.id.menuItem))
        check(activity, "drawer-$who", activity.findViewById(R.id.layout_navigation))
        // Signed out, entries that need a profile are skipped, and so is the profile control.
        val entries = StartHarness.DRAWER_ENTRIES.keys.filter { signedIn || it !in PROFILE_ONLY } +
            StartHarness.DRAWER_CONTROLS.keys.filter { it != "profile" || signedIn }
        for (entry in entries) {
            StartHarness.open(activity, entry)
            check(activity, "$entry-$who")
            dismissDialogs(activity)
            if (entry == "profile") {
                // The profile's settings button leads to its edit screen, which is checked and
                // then left with Back.
                tap(activity, shown(activity.window.decorView, R.id.button_settings)!!)
                check(activity, "edit-profile-$who")
                activity.onBackPressedDispatcher.onBackPressed()
                StartHarness.settle()
            }
            if (entry == "teams") {
                tap(activity, clickable(find(activity.window.decorView, TEAM)!!))
                check(activity, "team-$who")
                activity.onBackPressedDispatcher.onBackPressed()
                StartHarness.settle()
            }
        }
    }

    /** From a title's page: its chapters and comments tabs, the bookmark button (signed out: the sign-in sheet). */
    private fun title(activity: FragmentActivity, who: String) {
        val tabs = shown(activity.window.decorView, R.id.tabLayout) as TabLayout
        // The tab indexes are 1 for chapters, 2 for comments and 0 to return to the first tab, as
        // the screen names show.
        tap(activity, tabs.getTabAt(1)!!.view)
        check(activity, "title-chapters-$who")
        tap(activity, tabs.getTabAt(2)!!.view)
        check(activity, "title-comments-$who")
        tap(activity, tabs.getTabAt(0)!!.view)
        // Only signed out does the bookmark button open a sign-in sheet to check.
        if (who == "out") {
            tap(activity, shown(activity.window.decorView, R.id.button_bookmark)!!)
            check(activity, "title-bookmark-$who")
            dismissDialogs(activity)
        }
    }

    /** The shown view with the id: other tabs keep their screens, hidden, under the same ids. */
    private fun shown(root: View, id: Int): View? {
        // Depth-first, with the first match in child order winning; hidden matches are skipped,
        // but their shown descendants are still searched.
        if (root.id == id && root.isShown) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) shown(root.getChildAt(i), id)?.let { return it }
        return null
    }

    private fun find(root: View, text: String): View? {
        // An exact match on the whole text; the first shown TextView in depth-first order wins.
        if (root is TextView && root.isShown && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun clickable(view: View): View {
        var v = view
        // Climbs to the nearest clickable view; if none is found, it ends at the top of the
        // hierarchy and returns that view.
        while (!v.isClickable && v.parent is View) v = v.parent as View
        return v
    }

    private fun dismissDialogs(activity: Activity) {
        // Only the most recent dialog is closed, and the 300 ms settle gives its dismissal time to
        // finish.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.dismiss()
        StartHarness.settle(300)
    }

    /** Taps the view as a finger does: it must be the one that a touch at its middle reaches. */
    private fun tap(activity: Activity, view: View) {
        // Records the fault but still clicks, so the walk goes on; performClick does not send a
        // touch event.
        placeFault(view, activity.window.decorView)?.let { faults += "tap: $it" }
        view.performClick()
        StartHarness.settle()
    }

    private fun check(activity: Activity, screen: String, part: View? = null) {
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
        // Draws, in order of choice, the given part, then a showing dialog, then the activity
        // window; rootView widens the part to its whole window, so the bitmap and coordinates
        // cover the full window.
        val root = (part ?: dialog ?: activity.window.decorView).rootView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/walk").mkdirs()
        File("target/walk/$screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val found = ArrayList<String>()
        fun visit(v: View) {
            // Views that are hidden or fully transparent are skipped along with their whole
            // subtree.
            if (!v.isShown || v.alpha == 0f) return
            val text = v is TextView && !v.text.isNullOrBlank()
            // Only clickable enabled views, non-blank texts and images with a drawable are
            // checked; the root itself is skipped.
            if (v !== root && (v.isClickable && v.isEnabled || text || v is ImageView && v.drawable != null)) {
                (if (v.isClickable || text) placeFault(v, root) else if (v.width == 0 || v.height == 0) "${name(v)} is 0 px" else null)?.let { found += it }
                // Zero-sized texts are skipped here because placeFault has already reported them.
                if (text && v.width > 0 && v.height > 0 && !textShows(v as TextView, root, bitmap))
                    found += "${name(v)} shows no text (colour of its background, covered or cut off)"
                // Checkboxes and switches are skipped since they draw their own mark; any other
                // button needs text, a Material icon or a compound drawable.
                if (v.isClickable && v is Button && v !is CompoundButton && v.text.isBlank() &&
                    (v as? MaterialButton)?.icon == null && (v.compoundDrawables + v.compoundDrawablesRelative).all { it == null })
                    found += "${name(v)} is a button with no word"
                if (v.isClickable && v is ImageView && v.drawable == null && v.background == null) found += "${name(v)} is a button with no picture"
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) visit(v.getChildAt(i))
        }
        visit(part ?: root)
        println("== $screen: ${found.size} faults")
        // Duplicates are dropped before they are added, and each fault is labelled with the screen
        // name.
        found.distinct().forEach { println("   $it"); faults += "$screen: $it" }
    }

    /** Why a touch at the view's middle would not reach it, or null. */
    private fun placeFault(v: View, root: View): String? {
        // A zero size is reported first, since no touch can reach such a view.
        if (v.width == 0 || v.height == 0) return "${name(v)} is 0 px (${v.width}x${v.height})"
        // Up to the root: the view lies in each parent, or in a list or scroller that brings it in.
        val r = Rect(0, 0, v.width, v.height)
        var cur = v
        while (cur !== root && cur.parent is View) {
            val p = cur.parent as View
            r.offset(cur.left + cur.translationX.toInt() - p.scrollX, cur.top + cur.translationY.toInt() - p.scrollY)
            // Scrolling also counts a list whose layout manager could scroll, even when it is not
            // scrollable at the moment.
            val scrollsX = p.canScrollHorizontally(1) || p.canScrollHorizontally(-1) || p is RecyclerView && p.layoutManager?.canScrollHorizontally() == true
            // A coordinator holding an app bar counts as vertically scrolling, since the bar can
            // collapse to bring content in.
            val scrollsY = p is ScrollView || p is NestedScrollView || p is CoordinatorLayout && (0 until p.childCount).any { p.getChildAt(it) is AppBarLayout } || p.canScrollVertically(1) || p.canScrollVertically(-1) ||
                p is RecyclerView && p.layoutManager?.canScrollVertically() == true
            // A 1 px tolerance allows for rounding. For example, a right edge of 361 in a parent
            // 360 wide passes, while 362 fails.
            if (!scrollsX && (r.left < -1 || r.right > p.width + 1)) return "${name(v)} lies out of ${name(p)} across ($r in ${p.width}x${p.height})"
            if (!scrollsY && (r.top < -1 || r.bottom > p.height + 1)) return "${name(v)} lies out of ${name(p)} down ($r in ${p.width}x${p.height})"
            // Along an axis that scrolls, the bounds are clamped to the parent, because scrolling
            // can bring any part of it in; the check then goes on at the next level up.
            if (scrollsX) { r.left = 0; r.right = p.width }
            if (scrollsY) { r.top = 0; r.bottom = p.height }
            cur = p
        }
        val seen = Rect()
        // A view with no visible area on screen is not reported here; the checks above already
        // passed it.
        if (!v.getGlobalVisibleRect(seen)) return null
        // For a clickable view, the check is where a touch at its centre lands; for a text or
        // image, what is painted last at that point.
        val hit = if (v.isClickable) touched(root, seen.exactCenterX(), seen.exactCenterY()) else drawnOnTop(root, seen.exactCenterX(), seen.exactCenterY())
        // A hit on a descendant of the view still counts as reaching it, for example a text inside
        // a clickable row.
        return if (hit === v || hit != null && inside(hit, v)) null else "${name(v)} is covered by ${hit?.let(::name)}"
    }

    /** The view a touch at (x, y) of the group goes to, as a ViewGroup hands it on: the top child first. */
    private fun touched(group: View, x: Float, y: Float): View? {
        if (group is ViewGroup) {
            // Sorted by z and kept in draw order when z is equal, then walked from the end, so the
            // view on top is tried first.
            val children = (0 until group.childCount).map(group::getChildAt).withIndex().sortedBy { it.value.z }.map { it.value }
            for (c in children.asReversed()) {
                if (c.visibility != View.VISIBLE) continue
                // Moves the point into the child's coordinates. For example, x 100 in a group
                // scrolled by 50 with a child at left 120 gives 30.
                val lx = x + group.scrollX - c.left - c.translationX
                val ly = y + group.scrollY - c.top - c.translationY
                if (lx < 0 || ly < 0 || lx >= c.width || ly >= c.height) continue
                touched(c, lx, ly)?.let { return it }
            }
        }
        // If no child takes the touch, the group takes it when it is clickable, long-clickable or
        // a scroller.
        return group.takeIf { it.isClickable || it.isLongClickable || it is ScrollView || it is NestedScrollView || it is RecyclerView }
    }

    /** The last view drawn at (x, y) of the group that paints there: a background, a picture or a text. */
    private fun drawnOnTop(group: View, x: Float, y: Float): View? {
        // The group counts as painting here if it has a background that is neither a ripple nor
        // fully transparent, or a picture, or a text.
        var top: View? = group.takeIf { v -> v.background.let { it != null && it !is RippleDrawable && (it !is ColorDrawable || it.alpha > 0) } ||
            v is ImageView && v.drawable != null || v is TextView && !v.text.isNullOrBlank() }
        // Children are walked from bottom to top, so the last child that paints at the point wins.
        if (group is ViewGroup) for (c in (0 until group.childCount).map(group::getChildAt).sortedBy { it.z }) {
            if (c.visibility != View.VISIBLE || c.alpha == 0f) continue
            val lx = x + group.scrollX - c.left - c.translationX
            val ly = y + group.scrollY - c.top - c.translationY
            if (lx < 0 || ly < 0 || lx >= c.width || ly >= c.height) continue
            drawnOnTop(c, lx, ly)?.let { top = it }
        }
        return top
    }

    private fun inside(v: View, ancestor: View): Boolean {
        var p = v.parent
        // Only true ancestors count; a view is not inside itself.
        while (p is View) { if (p === ancestor) return true; p = p.parent }
        return false
    }

    /** Whether the text's area in the picture holds more than one colour. */
    private fun textShows(v: TextView, root: View, bitmap: Bitmap): Boolean {
        val r = Rect()
        // A text that a scroller shows only in part is brought in by scrolling.
        if (!v.getGlobalVisibleRect(r) || r.width() < v.width || r.height() < v.height) return true
        val rootAt = IntArray(2).also(root::getLocationOnScreen)
        val at = IntArray(2).also(v::getLocationOnScreen)
        // Narrows the area to the part inside the padding, in the root's coordinates, so the
        // background around the text is not sampled.
        r.set(maxOf(r.left, at[0] - rootAt[0] + v.totalPaddingLeft), maxOf(r.top, at[1] - rootAt[1] + v.totalPaddingTop),
            minOf(r.right, at[0] - rootAt[0] + v.width - v.totalPaddingRight), minOf(r.bottom, at[1] - rootAt[1] + v.height - v.totalPaddingBottom))
        if (!r.intersect(0, 0, bitmap.width, bitmap.height) || r.isEmpty) return false
        val first = bitmap.getPixel(r.left, r.top)
        // Samples every second pixel in both directions. If any sample's red, green and blue
        // differences from the first add up to more than 60, the text counts as shown: white
        // against a mid grey at 230 gives 75, while 240 against 255 gives 45.
        for (y in r.top until r.bottom step 2) for (x in r.left until r.right step 2) {
            val p = bitmap.getPixel(x, y)
            if (Math.abs((p shr 16 and 255) - (first shr 16 and 255)) + Math.abs((p shr 8 and 255) - (first shr 8 and 255)) +
                Math.abs((p and 255) - (first and 255)) > 60) return true
        }
        return false
    }

    private fun name(v: View): String {
        // Falls back to the raw id number when the id has no resource name; a view with no id gets
        // no id part.
        val id = if (v.id == View.NO_ID) "" else runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault("#${v.id}")
        // The first 20 characters of the text, so a long text stays readable in the fault list.
        val text = (v as? TextView)?.text?.toString()?.take(20)?.let { " '$it'" } ?: ""
        return "${v.javaClass.simpleName}${if (id.isEmpty()) "" else " $id"}$text"
    }

    private companion object {
        const val TITLE = "Переправа через драконью реку"
        const val TEAM = "Северное сияние"
        /**
         * These drawer entries are walked only when signed in.
         */
        val PROFILE_ONLY = setOf("comments", "friends", "favourites", "my-collections", "ignore-list", "bans")
    }
}
