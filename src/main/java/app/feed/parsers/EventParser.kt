package app.feed.parsers

import events.Event
import java.text.SimpleDateFormat
import org.json.JSONObject

/** Reads one notification of its type; NotificationRoute creates the parsers by reflection (no-arg constructor). */
abstract class EventParser {
    abstract fun parse(jsonObject: JSONObject, format: SimpleDateFormat): Event
}
