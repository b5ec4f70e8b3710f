package app.model.sort

/**
 * Period of the "currently reading" and top-views lists: key is the API's time value and the
 * stored currently_reading setting, label the text of the period button.
 */
enum class SortType(val key: String, val label: String) {
    DAY("day", "За день"),
    WEEK("week", "За неделю"),
    MONTH("month", "За месяц"),
    YEAR("year", "За год");

    val title: String? get() = label
}
