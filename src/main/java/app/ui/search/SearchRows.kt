package app.ui.search

import app.sections.SearchSection
import app.ui.search.items.SearchItem

/** The row a search result shows as; a site group gives none (the view model lays groups out itself). */
fun SearchSection.toItem(): SearchItem? = when (this) {
    is SearchSection.UserItem -> SearchItem.SearchUserItem(user)
    is SearchSection.TeamItem -> SearchItem.FolderItem(team, stats)
    is SearchSection.PersonItem -> SearchItem.DividerItem(person, altName)
    is SearchSection.ReleaseItem -> SearchItem.ChipItem(media, subtitle.orEmpty(), status, false)
    is SearchSection.Group -> null
}

fun SearchSection.ReleaseItem.toItem(): SearchItem = SearchItem.ChipItem(media, subtitle.orEmpty(), status, false)
