package app.bookmarks.list

/** How the bookmarks tab lays out its items. */
enum class SelectionMode { LIST, GRID }
