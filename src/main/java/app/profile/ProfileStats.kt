/*
 * Holds a profile's point info and its stats, genre and tag lists as Int-String pairs.
 */
package app.profile

import ru.zenvavo.client.model.user.PointInfo

data class ProfileStats(
    val pointInfo: PointInfo?,
    val stats: List<Pair<Int, String>>,
    val genres: List<Pair<Int, String>>?,
    val tags: List<Pair<Int, String>>?,
)
