package app.ui.comments

import ru.mangalib.lite.R

/** Comment sort choice: titleRes is shown, label is the filter the comment requests append. */
enum class PopupOption(val titleRes: Int, val label: String) {
    NEWEST(R.string.newest, "sort_by=id&sort_type=desc"),
    OLDEST(R.string.oldest, "sort_by=id&sort_type=asc"),
    POPULAR(R.string.popular, "sort_by=votes&sort_type=desc")
}
