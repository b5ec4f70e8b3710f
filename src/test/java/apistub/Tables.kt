package apistub

/** The replacement's stored rows of [table] (what a job changed), each as a plain map. */
fun ApiServer.rows(table: String): List<Map<String, Any?>> = db.all(table).map { LinkedHashMap(it) }

/** The votes on the [kind]'s item [id]: user id to vote. */
fun ApiServer.votes(kind: String, id: Long): Map<Long, Int> = db.votes["$kind:$id"].orEmpty()
