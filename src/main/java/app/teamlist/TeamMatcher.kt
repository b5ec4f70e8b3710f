/*
 * Matches only ListItem.TeamItem2; the other arguments are unused.
 */
package app.teamlist

class TeamMatcher : (Any, List<Any>, Int) -> Boolean {
    override fun invoke(
        item: Any, items: List<Any>, position: Int
    ): Boolean {
        return item is ListItem.TeamItem2
    }
}
