package app.friends

import ru.mangalib.lite.R

/** The friends screen's pager. */
object FragmentFriendsPagerAdapter {
    /** Tab titles by page: all friends, incoming requests (page 1, FriendsFragment), sent requests. */
    @JvmField
    val TAB_TITLES = intArrayOf(R.string.all, R.string.friend_requests_incoming, R.string.friend_requests_outgoing)
}
