/*
 * A feed entry about a user, with the entry's teams set.
 */
package events

import org.json.JSONObject
import ru.zenvavo.client.model.user.LibUser

class UserEvent(id: Long, content: JSONObject, createdAt: Long, val teams: Set<String>, val user: LibUser) :
    Event(id, content, createdAt)
