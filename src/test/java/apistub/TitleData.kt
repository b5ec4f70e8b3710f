package apistub

/** Test data for the title page: one more author of a title (its people sheet lists them). */
fun ApiServer.addAuthor(title: Long, person: Long) {
    val row = db.title(title)
    row["author_ids"] = Json.list(row["author_ids"]) + person
}


/** The reports the replacement received: (kind, target id, reason). */
fun ApiServer.reports(): List<Triple<String, Long, String>> =
    db.all("reports").map { Triple(it.s("type"), it.l("target_id"), it.s("reason")) }
