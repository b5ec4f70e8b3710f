package app.ui.search.items

import ru.mangalib.lite.R
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.team.Team
import ru.zenvavo.client.model.user.LibUser
import ru.zenvavo.client.source.SourceType
import ru.zenvavo.ui.preview.person.Person

/** Rows of the search screen (SearchViewModel builds them, BookmarksAdapter shows them). */
sealed interface SearchItem {

    /** The screen's header row; titleId is a string resource. */
    data class SectionItem(val titleId: Int) : SearchItem

    /** The site header above that site's titles. */
    data class LoadMoreItem(val source: SourceType) : SearchItem

    /** The toggle under a site's first five titles; position is the site block's index. */
    data class ShowMoreItem(val count: Int, val position: Int, var expanded: Boolean) : SearchItem

    /** The history header with its clear button. */
    object HistoryItem : SearchItem

    /** A title: a search result, or a history entry when deletable. */
    data class ChipItem(val media: Media, val year: String, val status: String, val deletable: Boolean) : SearchItem

    /** A centred note in place of results. */
    data class TitleItem(val text: Int = R.string.nothing_found) : SearchItem

    /** A person (author, artist, character, publisher, franchise). */
    data class DividerItem(val person: Person, val subtitle: String?) : SearchItem

    /** A team with its stats. */
    class FolderItem(val team: Team, val stats: Array<Pair<Int?, String>>?) : SearchItem

    data class SearchUserItem(val user: LibUser) : SearchItem

    /** The loading row. */
    object TopMarginItem : SearchItem
}
