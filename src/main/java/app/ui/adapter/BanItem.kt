/*
 * Defines the closed set of rows a ban list can hold: a loading footer, an empty marker, a titled
 * label and a ban record. Label compares by title alone, so labels with equal titles are equal and
 * hash alike.
 */
package app.ui.adapter

sealed interface BanItem {
    data object Footer : BanItem
    data object Empty : BanItem
    class Label(val title: String) : BanItem {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as Label
            return title == other.title
        }

        override fun hashCode() = title.hashCode()
    }
    /**
     * The delegate reads status.first to pick a color and shows status.second and reason.second.
     */
    data class Ban(
        val banId: Long,
        val status: Pair<Int, String>,
        val reason: Pair<String, String>,
        val moderatorName: String,
        val comment: String?,
        val permanent: Boolean,
        val createdAt: String?,
        val expiredAt: String?,
        val note: String?,
    ) : BanItem
}
