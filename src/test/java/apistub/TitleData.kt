package apistub

/** Test data for the title page: one more author of a title (its people sheet lists them). */
fun ApiServer.addAuthor(title: Long, person: Long) {
    val row = db.title(title)
    row["author_ids"] = Json.list(row["author_ids"]) + person
}


/** The reports the replacement received: (kind, target id, reason). */
fun ApiServer.reports(): List<Triple<String, Long, String>> =
    db.all("reports").map { Triple(it.s("type"), it.l("target_id"), it.s("reason")) }

/** A comment of user [user] on the post [type] [id] (the reader lists a page's thread by the page's id); a reply names its thread's root [parent]. */
fun ApiServer.addComment(type: String, id: Long, user: Long, text: String, parent: Long? = null) {
    db.insert("comments", Json.obj("post_type", type, "post_id", id, "user_id", user, "comment", text, "comment_level", if (parent == null) 0 else 1,
        "parent_comment", parent, "root_id", parent, "post_page", "1", "created_at", "2025-04-05T15:00:00.000Z", "updated_at", null, "sticky", false))
}
