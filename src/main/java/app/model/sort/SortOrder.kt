package app.model.sort

import ru.mangalib.lite.R

/** Order of a list; value is what the API takes as sort_type. Callers read it under several names. */
enum class SortOrder(val id: Int, val value: String) {
    DESCENDING(R.string.first_new, "desc"),
    ASCENDING(R.string.first_old, "asc");

    val apiValue get() = value
    val key get() = value
    val sortType get() = value
    val apiName get() = value
    val queryValue get() = value
}
