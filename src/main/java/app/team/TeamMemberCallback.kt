package app.team

import ru.zenvavo.client.model.user.LibUser

/**
 * Receives the click on a team member row that has a user.
 */
interface TeamMemberCallback {
    fun openUser(user: LibUser)
}
