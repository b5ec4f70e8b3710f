package sorting

import app.display.Filter

/** The catalog's sort fields (sort_by values); "rate" is the server's default and is not sent. */
object SortOptions {
    fun create(): ArrayList<Filter> = arrayListOf(
        Filter("По рейтингу", "rate"),
        Filter("По популярности", "views"),
        Filter("По количеству глав", "chap_count"),
        Filter("По дате релиза", "releaseDate"),
        Filter("По дате обновления", "last_chapter_at"),
        Filter("По дате добавления", "created_at"),
        Filter("По названию (A-Z)", "name"),
        Filter("По названию (А-Я)", "rus_name"),
    )
}
