package app.runtime

import ui.team.TeamMediaListFragment

/**
 * A list's commit callback, chosen by kind: 20 is the team's titles list, whose span lookup starts
 * over once the new page is in.
 */
class PageLoadCallback(private val kind: Int, private val target: Any) : Runnable {
    override fun run() {
        (target as TeamMediaListFragment).preloader.reset()
    }
}
