/*
 * Pairs a user with their ignore record as a single view event.
 */
package app.ignore

import events.ViewEvent
import ru.zenvavo.client.model.user.Ignore
import ru.zenvavo.client.model.user.LibUser

data class IgnoreEvent(
    val user: LibUser,
    val ignore: Ignore
) : ViewEvent
