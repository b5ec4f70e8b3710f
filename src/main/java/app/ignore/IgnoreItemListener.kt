package app.ignore

import ru.zenvavo.client.model.user.LibUser

/** What the ignore list's rows and result delivery ask of the ignore list screen. */
interface IgnoreItemListener : IgnoreListCallback {
    fun openProfile(user: LibUser)

    /** An ignore change from another screen: an [IgnoreEvent] or a Triple of (_, LibUser, Ignore?). */
    fun updateIgnoreList(any: Any)

    fun onItemChanged(position: Int, any: Any)

    fun confirmUnblock(id: Long, username: String)

    fun showEditCommentDialog(position: Int, id: Long, comment: String?)
}
