/*
 * Wraps the notification endpoints of the remote source: reading and saving notification settings,
 * fetching per-filter counts, paging through notifications, marking or deleting them singly or in
 * bulk, push-token registration and folder subscriptions. Each method builds a JSON body or query,
 * sends it through the inherited webClient with the caller's token, and reads the reply's data
 * object. Most write calls throw ToastException when that object is absent, and report success by
 * comparing the toast's message or type to a fixed word. getNotifications turns each raw item into
 * an Event through a per-type EventParser, and falls back to GenericEvent when no parser yields
 * one.
 */
package app.client.routes2

import android.annotation.SuppressLint
import app.errors.ToastException
import events.Event
import events.GenericEvent
import app.feed.parsers.EventParser
import notifications.NotificationType
import app.notifications.NotificationsViewModel
import content2.BaseSourceApi
import content2.RemoteSource
import content2.SourceWebClient
import content2.SourceWebClient.Companion.fetchJson
import json.JsonUtils
import notification.ui.NotificationItem
import org.json.JSONArray
import org.json.JSONObject
import ru.zenvavo.client.model.Toast
import ru.zenvavo.client.model.media.Folder
import ui.settings.notifications.PeriodFilterState
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.HashMap
import java.util.TimeZone

class NotificationRoute(
    remoteSource: RemoteSource,
    webClient: SourceWebClient
) : BaseSourceApi(remoteSource, webClient) {

    /**
     * Returns null when the reply or its data object is missing. Otherwise absent keys fall back
     * to org.json defaults: 0 for the optInt fields and false for the optBoolean fields. A partial
     * reply therefore still yields a complete state.
     */
    suspend fun getSettings(token: String): PeriodFilterState? {
        val json = webClient.parseObject("/user/settings/notifications", token)
            ?.optJSONObject("data")
            ?: return null
        return PeriodFilterState(
            comChapter = json.optInt("com_chapter"),
            comManga = json.optInt("com_manga"),
            completed = json.optBoolean("completed"),
            disableFriendsNotif = json.optBoolean("disable_friends_notif"),
            disableOldCommentsNotif = json.optInt("disable_old_comments_notif"),
            disablePaidNotf = json.optInt("disable_paid_notf"),
            favourites = json.optBoolean("favourites"),
            manga = json.optBoolean("manga"),
            mediaStatusFinished = json.optBoolean("media_status_finished"),
            onHold = json.optBoolean("on_hold"),
            planRead = json.optBoolean("plan_read"),
            post = json.optInt("post"),
            pushChapter = json.optBoolean("push_chapter"),
            pushComments = json.optBoolean("push_comments"),
            pushEpisode = json.optBoolean("push_episode"),
            pushForum = json.optBoolean("push_forum"),
            pushMessages = json.optBoolean("push_messages"),
            reading = json.optBoolean("reading")
        )
    }

    suspend fun getCounts(token: String): HashMap<String, List<Int>>? {
        val data = webClient.parseObject("/notifications/count", token)
            ?.optJSONObject("data")
            ?: return null

        // Builds one entry per NotificationFilter, keyed by its lowercased name. For example, a
        // filter FOO is read from data.foo and stored as [all, chapter, comments, other] in that
        // fixed order.
        return NotificationsViewModel.NotificationFilter.entries
            .associateTo(HashMap<String, List<Int>>()) {
                val key = it.name.lowercase()
                // getJSONObject and getInt throw if any filter key or count is missing, so the
                // server must return every filter with all four counts.
                val json = data.getJSONObject(key)
                key to listOf(
                    json.getInt("all"),
                    json.getInt("chapter"),
                    json.getInt("comments"),
                    json.getInt("other")
                )
            }
    }

    /**
     * Returns the parsed items, the server's per_page value and whether a next link exists. Null
     * means an empty page: either there were no raw items, or none survived parsing.
     */
    @SuppressLint("SimpleDateFormat")
    suspend fun getNotifications(
        page: Int,
        token: String,
        additionalParam: String
    ): Triple<List<NotificationItem.Notification2>, Int, Boolean>? {
        // additionalParam is appended verbatim after the page number, so it must be empty or
        // already begin with & to form a valid query.
        val json = webClient.parseObject("/notifications?page=$page$additionalParam", token, true, true)
        // A missing reply or data array is treated as a server error. An empty array, by contrast,
        // just ends paging with null.
        val data = json?.optJSONArray("data") ?: throw ToastException(Toast.createServerError())
        if (data.length() == 0) {
            return null
        }

        // SimpleDateFormat is not thread-safe, so one is created per call and shared only by this
        // call's parsers and the fallback. The quoted Z is literal, so the zone is pinned to UTC
        // rather than the device zone.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        // One parser instance per notification type, reused across items
        val parsers = HashMap<String, EventParser>()

        val notifications = buildList {
            for (i in 0 until data.length()) {
                // Entries that are not objects are skipped silently.
                val item = data.optJSONObject(i) ?: continue
                val typeValue = item.getString("type")
                // Items whose type value matches no NotificationType are dropped entirely, not
                // shown as generic events.
                val type = NotificationType.entries.firstOrNull { it.value == typeValue } ?: continue
                val event = try {
                    // A cached parser is reused when present. Otherwise one is created
                    // reflectively through the no-arg constructor. A type without parserClass, or
                    // a class that is not an EventParser, leaves parser null.
                    val parser = parsers[typeValue] ?: type.parserClass?.let {
                        it.java.getDeclaredConstructor()?.newInstance() as? EventParser
                    }
                    if (parser != null) {
                        if (!parsers.containsKey(typeValue)) {
                            parsers[typeValue] = parser
                        }
                        parser.parse(item, format)
                    } else {
                        null
                    }
                } catch (e: Throwable) {
                    // Any failure while creating or running a parser, including a missing no-arg
                    // constructor, is logged and turned into null. The item then still appears as
                    // a GenericEvent.
                    e.printStackTrace()
                    null
                }
                val entry: Event = if (event != null) {
                    event
                } else {
                    val id = item.optLong("id")
                    val json = item.optJSONObject("content") ?: JSONObject()
                    // A created_at that cannot be parsed throws ParseException out of the whole
                    // call, and a missing created_at throws as well.
                    val time = format.parse(item.getString("created_at"))?.time ?: 0L
                    // The link comes from data.link and stays null when either the object or the
                    // key is absent.
                    val link = item.optJSONObject("data")?.let { JsonUtils.optStringOrNull("link", it) }
                    GenericEvent(id, json, time, link)
                }
                val isRead = item.optBoolean("is_read")
                add(NotificationItem.Notification2(entry, type, isRead))
            }
        }
        if (notifications.isEmpty()) {
            return null
        }
        // meta.per_page is required once at least one item is kept; getJSONObject throws if meta
        // is missing.
        val perPage = json.getJSONObject("meta").getInt("per_page")
        // Only the presence of links.next matters. Its URL is discarded, and the caller gets a
        // has-more-pages flag.
        val nextPageUrl = json.optJSONObject("links")?.let { JsonUtils.optStringOrNull("next", it) }
        return Triple(notifications, perPage, nextPageUrl != null)
    }

    suspend fun deleteNotification(id: Long, token: String): Boolean {
        val json = webClient.put("/api/notifications/$id", null, token)?.optJSONObject("data")
            ?: throw ToastException(Toast(3, "\u041e\u0448\u0438\u0431\u043a\u0430 \u0441\u0435\u0440\u0432\u0435\u0440\u0430"))
        // Success requires the toast message to equal success exactly. A missing toast or message
        // returns false rather than throwing.
        return json.optJSONObject("toast")?.let { JsonUtils.optStringOrNull("message", it) } == "success"
    }

    /** Registers the device's push token for the signed-in user (POST), so pushes reach this device. */
    suspend fun subscribePush(token: String, pushToken: String): Boolean =
        webClient.fetchJson("/api/notifications/push-token", JSONObject().put("token", pushToken).toString(), token)
            ?.optJSONObject("data") != null

    /** Drops the device's push token (DELETE): no more pushes for this device. */
    suspend fun unsubscribePush(token: String, pushToken: String): Boolean =
        webClient.post("/api/notifications/push-token", JSONObject().put("token", pushToken).toString(), token)
            ?.optJSONObject("data") != null

    suspend fun markRead(id: Long, token: String): Boolean {
        // Sends an empty JSON object as the body, and judges the reply by the same toast-message
        // rule as deleteNotification.
        val json = webClient.fetchJson("/api/notifications/$id", "{}", token)?.optJSONObject("data")
            ?: throw ToastException(Toast(3, "\u041e\u0448\u0438\u0431\u043a\u0430 \u0441\u0435\u0440\u0432\u0435\u0440\u0430"))
        return json.optJSONObject("toast")?.let { JsonUtils.optStringOrNull("message", it) } == "success"
    }

    /**
     * Sends every folder with its selected flag as notify, e.g. two folders give
     * {"folders":[{"id":…,"notify":…},{"id":…,"notify":…}]}. The server's toast is returned as
     * parsed, and the call throws when data.toast is absent.
     */
    suspend fun setFolderNotifications(token: String, folders: ArrayList<Folder>): Toast {
        val array = JSONArray()
        folders.forEach {
            array.put(
                JSONObject().put("id", it.folderId).put("notify", it.selected)
            )
        }
        val folder = JSONObject().put("folders", array).toString()
        val response = webClient.put("/api/bookmarks/folder/notifications", folder, token)?.optJSONObject("data")?.optJSONObject("toast")
            ?: throw ToastException(Toast.createServerError())
        return Toast.fromJson(response)
    }

    /**
     * Writes the same keys getSettings reads, plus user_id, so a state round-trips unchanged.
     */
    suspend fun saveSettings(token: String, userId: Long, settings: PeriodFilterState): Boolean {
        val json = JSONObject().apply {
            put("com_chapter", settings.comChapter)
            put("com_manga", settings.comManga)
            put("completed", settings.completed)
            put("disable_friends_notif", settings.disableFriendsNotif)
            put("disable_old_comments_notif", settings.disableOldCommentsNotif)
            put("disable_paid_notf", settings.disablePaidNotf)
            put("favourites", settings.favourites)
            put("manga", settings.manga)
            put("media_status_finished", settings.mediaStatusFinished)
            put("on_hold", settings.onHold)
            put("plan_read", settings.planRead)
            put("post", settings.post)
            put("push_chapter", settings.pushChapter)
            put("push_comments", settings.pushComments)
            put("push_episode", settings.pushEpisode)
            put("push_forum", settings.pushForum)
            put("push_messages", settings.pushMessages)
            put("reading", settings.reading)
            put("user_id", userId)
        }.toString()
        val data = webClient.put("/api/user/settings/notifications", json, token)?.optJSONObject("data")
            ?: throw ToastException(Toast(3, "\u041e\u0448\u0438\u0431\u043a\u0430 \u0441\u0435\u0440\u0432\u0435\u0440\u0430"))
        // Here success is a toast whose type is silent, not a message check.
        return data.optJSONObject("toast")?.let { JsonUtils.optStringOrNull("type", it) } == "silent"
    }

    suspend fun delete(token: String, type: String, isRead: Boolean?): Boolean {
        // A null isRead is sent as JSON null rather than leaving the key out, so the body always
        // carries both fields.
        val json = JSONObject()
            .put("notification_type", type)
            .put("is_read", isRead ?: JSONObject.NULL)
            .toString()
        val data = webClient.post("/api/notifications/bulk", json, token)?.optJSONObject("data")
            ?: throw ToastException(Toast(3, "\u041e\u0448\u0438\u0431\u043a\u0430 \u0441\u0435\u0440\u0432\u0435\u0440\u0430"))
        // Success is a toast of type success.
        return data.optJSONObject("toast")?.let { JsonUtils.optStringOrNull("type", it) } == "success"
    }

    /** bulk under the name BulkMarkCoroutine calls. */
    suspend fun bulkMark(token: String, type: String): Boolean = bulk(token, type)

    /**
     * Sends only notification_type, via PUT to the same bulk path that delete POSTs to. Success is
     * a silent toast.
     */
    suspend fun bulk(token: String, type: String): Boolean {
        val json = JSONObject()
            .put("notification_type", type)
            .toString()
        val data = webClient.put("/api/notifications/bulk", json, token)?.optJSONObject("data")
            ?: throw ToastException(Toast(3, "\u041e\u0448\u0438\u0431\u043a\u0430 \u0441\u0435\u0440\u0432\u0435\u0440\u0430"))
        return data.optJSONObject("toast")?.let { JsonUtils.optStringOrNull("type", it) } == "silent"
    }
}
