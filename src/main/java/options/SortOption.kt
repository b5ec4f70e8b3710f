package options

/** One entry of a sort menu: the label shown and the key sent to the API as sort_by. */
data class SortOption(val title: String, val key: String)
