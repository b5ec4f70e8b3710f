package app.ui.search

/** One tab of the search screen: what it looks for, its title, the field's hint and extra query parameters. */
data class SearchTab(val type: PickerType, val title: Int, val hint: Int, val query: String?)
