/*
 * Goes through the teams, people, characters, publishers and franchises screens reached from the
 * drawer, with a local ApiServer made for each test instance. screen can sign a user in first,
 * then starts the app, opens the named drawer entry and returns the window's root view. texts and
 * the AreaUi helpers search all that this root shows. Order checks rely on texts walking views in
 * layout order, so filtering to a few names gives their order on screen.
 */
package teams

import account.AreaUi
import account.AreaUi.click
import account.AreaUi.get
import account.AreaUi.tap
import account.row
import account.shown
import android.app.Activity
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.mangalib.lite.R
import ru.zenvavo.StartHarness
import ru.zenvavo.StartHarness.open
import ru.zenvavo.StartHarness.settle
import ru.zenvavo.StartHarness.startApp
import ru.zenvavo.StartHarness.texts

/** Teams and people: each job from the start as the user goes through it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class TeamsJobsTest {
    /**
     * Created in the field initialiser, so startServer has pointed the app at this server before
     * startApp runs.
     */
    private val server = StartHarness.startServer()

    @After
    fun stop() = server.stop()

    private fun screen(name: String, user: String? = null): View {
        // Signing in happens before startApp, so the new activity starts with the stored token.
        user?.let { StartHarness.signIn(server, it) }
        val activity = startApp()
        assertTrue(open(activity, name))
        return activity.window.decorView
    }

    /** The texts of the shown list rows, top to bottom. */
    private fun order(root: View, vararg names: String) = texts(root).filter { it in names }

    @Test
    fun theTeamsCatalogListsAndSortsByName() {
        val root = screen("teams")
        // By default Северное сияние is listed above Бумажный журавль; the texts dump is the
        // failure message.
        assertTrue(texts(root).toString(), order(root, "Северное сияние", "Бумажный журавль") == listOf("Северное сияние", "Бумажный журавль"))
        tap(root, root.context.getString(R.string.sort))
        // Here the sort choices are in a dialog; on the people screen they come in a popup window.
        tap(AreaUi.dialog(), "По названию")
        tap(AreaUi.dialog(), root.context.getString(R.string.first_old))
        // Sorting by name with the first_old choice must turn the two teams round.
        assertTrue(texts(root).toString(), order(root, "Северное сияние", "Бумажный журавль") == listOf("Бумажный журавль", "Северное сияние"))
    }

    @Test
    fun aTeamsPageShowsItsTitlesAndChaptersAndIsSubscribed() {
        val root = screen("teams", "gleb_editor")
        tap(root, "Северное сияние")
        assertTrue(texts(root).toString(), "Переправа через драконью реку" in texts(root))
        click(AreaUi.shown(root, R.id.button_subscribe)!!)
        // Reads user 4's team favourites from the server; the subscribed team's name must appear
        // in the raw JSON.
        val subscribed = get(server, "/api/favorites?page=1&source_type=team&user_id=4").toString()
        assertTrue(subscribed, subscribed.contains("Северное сияние"))
        tap(root, root.context.getString(R.string.chapters))
        // The chapters tab of the team page must list the team's chapter.
        assertTrue(texts(root).toString(), "Volume 1 chapter 4" in texts(root))
    }

    @Test
    fun theDrawersTeamStripOpensTheUsersTeam() {
        StartHarness.signIn(server, "boris_tl")
        val activity = startApp()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.menuItem
        settle()
        // Only the drawer's team strip is searched, so the tap cannot land on the same name
        // anywhere else on screen.
        tap(activity.findViewById(R.id.recyclerView_teams), "Северное сияние")
        assertTrue(texts(activity.window.decorView).toString(), "Тихая кухня" in texts(activity.window.decorView))
    }

    @Test
    fun peopleCharactersPublishersAndFranchisesList() {
        // Each pair is a drawer entry and a name its list must show, and every pass starts a fresh
        // activity.
        for ((name, shown) in listOf("people" to "Со Юна", "characters" to "Ая", "publishers" to "Ривер Комикс", "franchises" to "Драконья река")) {
            val root = screen(name)
            assertTrue(name + texts(root), shown in texts(root))
        }
    }

    @Test
    fun peopleSortByName() {
        val root = screen("people")
        val people = arrayOf("Кайто Мори", "Со Юна", "Линь Вэй")
        // The default order of the three people comes first, so that the sorted order below is
        // known to differ from it.
        assertTrue(order(root, *people) == people.toList())
        tap(root, root.context.getString(R.string.sort))
        // The people screen's sort menu is a popup window, found through the application's shadow.
        tap(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView, "По названию")
        assertTrue(order(root, *people).toString(), order(root, *people) == listOf("Со Юна", "Линь Вэй", "Кайто Мори"))
    }

    /** The person page: their header and their titles. */
    @Test
    fun aPersonsPageShowsTheirHeaderAndTitles() {
        val root = screen("people")
        tap(root, "Кайто Мори")
        assertTrue(texts(root).toString(), listOf("森 海斗", "Автор и художник.", "Тайтлов").all { it in texts(root) })
        // The titles load after the header, so settle runs in 200 ms steps for up to 8 s until
        // Тихая кухня is shown.
        val end = System.currentTimeMillis() + 8000
        while ("Тихая кухня" !in texts(root) && System.currentTimeMillis() < end) settle(200)
        assertTrue(texts(root).toString(), "Тихая кухня" in texts(root))
    }

    /** The members strip's last tile opens the sheet with all of the team's members. */
    @Test
    fun aTeamsMembersSheetListsTheMembers() {
        val root = screen("teams")
        tap(root, "Северное сияние")
        // The user swipes the members strip to its end, where the tile for all members is.
        val strip = AreaUi.shown(root, R.id.layout_team)!!.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        // Scrolls to the adapter's last position, so that tile is bound and on screen before the
        // tap.
        strip.scrollToPosition(strip.adapter!!.itemCount - 1)
        settle()
        // The tile's label is the show_more string followed by a space and 2.
        tap(root, root.context.getString(R.string.show_more) + " 2")
        val sheet = AreaUi.dialog()
        // The sheet opened by the tile must list both members.
        assertTrue(texts(sheet).toString(), listOf("boris_tl", "gleb_editor").all { it in texts(sheet) })
    }
}
