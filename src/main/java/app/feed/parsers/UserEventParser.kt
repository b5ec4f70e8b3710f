/*
 * Turns a user feed event into a UserEvent whose only team entry is that user's username, with the
 * common id, content and timestamp read from the top level.
 */
package app.feed.parsers

import events.Event
import events.UserEvent
import java.text.SimpleDateFormat
import org.json.JSONObject
import ru.zenvavo.client.model.user.LibUser
import json.JsonUtils

/** Разбирает событие, связанное с пользователем. */
class UserEventParser : EventParser() {

    override fun parse(jsonObject: JSONObject, format: SimpleDateFormat): Event {
        val data = jsonObject.getJSONObject("data")
        val teams = ArrayList<String>()

        val jsonUser = data.getJSONObject("user")

        val user = LibUser(
            jsonUser.getLong("id"),
            jsonUser.getString("username"),
            jsonUser.optJSONObject("avatar")?.getString("url")?.let { JsonUtils.toAbsoluteUrl(it) },
            null
        )

        teams.add(user.username)

        val id = jsonObject.getLong("id")
        val content = jsonObject.getJSONObject("content")
        // created_at is parsed with the caller's format into epoch milliseconds.
        val createdAt = format.parse(jsonObject.getString("created_at"))?.time ?: 0L

        return UserEvent(id, content, createdAt, teams.toSet(), user)
    }
}
