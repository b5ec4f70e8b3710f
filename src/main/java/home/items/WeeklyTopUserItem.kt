/*
 * Home-feed entry for one user in the weekly ranking, holding the user, their place and their
 * point info. Equality, hashing and the string form all use these three fields.
 */
package home.items

import ru.zenvavo.client.model.user.LibUser
import ru.zenvavo.client.model.user.PointInfo

class WeeklyTopUserItem(
    val user: LibUser,
    val place: Int,
    val pointInfo: PointInfo
) : HomeItem {
    companion object {}

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WeeklyTopUserItem) return false

        if (user != other.user) return false
        if (place != other.place) return false
        if (pointInfo != other.pointInfo) return false

        return true
    }

    override fun hashCode(): Int {
        var result = user.hashCode()
        // The place is added to the hash directly as an Int.
        result = 31 * result + place
        result = 31 * result + pointInfo.hashCode()
        return result
    }

    /**
     * Lists all three fields by name, in constructor order.
     */
    override fun toString(): String {
        return "WeeklyTopUserItem(user=$user, place=$place, pointInfo=$pointInfo)"
    }
}
