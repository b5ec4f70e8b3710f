package app.ui.search

/**
 * What a search tab looks for. ext is the API path of the list; key is the model a found person
 * opens with. The order is the one MediaRoute.loadSectionItems reads: 1 users, 2 teams, 3 to 6
 * people lists, the rest titles.
 */
enum class PickerType(val ext: String, val key: String) {
    MEDIA("manga", "manga"),
    USERS("user", "user"),
    TEAMS("teams", "team"),
    PEOPLE("people", "people"),
    CHARACTER("character", "character"),
    FRANCHISE("franchise", "franchise"),
    PUBLISHER("publisher", "publisher"),
}
