package apistub

/** Test data for the catalog's paging: [count] more titles of a site, rated below the seed's. */
fun ApiServer.addTitles(count: Int, site: String = "1") = repeat(count) { i ->
    db.insert("titles", Row(mapOf("name" to "Extra $i", "rus_name" to "Ещё тайтл ${i + 1}", "slug" to "extra-$i",
        "model" to "manga", "site" to site, "type_id" to 1, "status_id" to 1, "age_id" to 0, "views" to 10,
        "year" to "2020", "created_at" to "2020-01-01T00:00:00.000Z", "rating_avg" to 1.0, "rating_votes" to 1)))
}

/** Test data for the collections catalog's paging: [count] more collections of site 1, older than the seed's. */
fun ApiServer.addCollections(count: Int) = repeat(count) { i ->
    db.insert("collections", Row(mapOf("name" to "Подборка ${i + 1}", "type" to "titles", "site_id" to "1", "user_id" to 2,
        "views" to 1, "created_at" to "2020-01-01T00:00:00.000Z", "blocks" to emptyList<Any>())))
}

/** Test data for a bookmarks tab's paging: [count] more titles of site 1 (as [addTitles]), each in reader_anna's "Читаю". */
fun ApiServer.addBookmarks(count: Int) {
    val before = db.all("titles").size
    addTitles(count)
    db.all("titles").drop(before).forEach { tl ->
        db.insert("bookmarks", Row(mapOf("user_id" to 1, "media_id" to tl.id(), "status" to 1, "item_id" to null, "progress" to 0,
            "item_number" to null, "created_at" to "2020-01-01T00:00:00.000Z", "updated_at" to "2020-01-01T00:00:00.000Z")))
    }
}

/** A collection of site 1 (by boris_tl, newer than the seed's) whose description is plain text, not the editor's JSON. */
fun ApiServer.addPlainTextCollection(name: String, description: String) {
    db.insert("collections", Row(mapOf("name" to name, "type" to "titles", "site_id" to "1", "user_id" to 2, "description" to description,
        "views" to 1, "created_at" to "2025-06-01T10:00:00.000Z", "blocks" to emptyList<Any>())))
}

/** Review [id]'s body replaced: [content] the editor's JSON (version 1 doc), [attachments] a JSON array of its images. */
fun ApiServer.setReviewContent(id: Long, content: String, attachments: String) {
    db.need("reviews", id).apply { put("content", Json.parse(content)); put("attachments", Json.parse(attachments)) }
}

/** Review [id] gone from the server, as when its author deleted it elsewhere. */
fun ApiServer.removeReview(id: Long) {
    db.all("reviews").remove(db.need("reviews", id))
}

/** User [id] gone from the server, as when the account was deleted. */
fun ApiServer.removeUser(id: Long) {
    db.all("users").remove(db.need("users", id))
}
