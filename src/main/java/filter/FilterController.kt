/*
 * Keeps the catalog filter list and turns its selections into a query string. rebuildItems,
 * directly or through rebuildFromSource, fills items from rawItems and the user's folders, and
 * mergeBookmarkItems later swaps only the folder rows. Selections change in place through
 * setFilterState, clearGroupSelections, reset or the views. apply then walks items and sets
 * queryFlow, so apply must run after any change that observers should see.
 */
package filter

import app.catalog.item.FilterItem
import app.catalog.item.FilterItem.FilterSelection
import app.catalog.item.FilterItem.RangeFilterItem
import app.catalog.item.FilterItem.TaggedGroup
import app.catalog.item.FilterItem.TaggedGroupItem
import app.catalog.item.FilterItem.TitledOption
import app.display.Filter
import app.display.FilterGroup
import app.display.FilterState
import app.display.GroupMode
import app.ui3.SingleLiveEvent
import content2.ContentType
import content2.SourceTypes
import kotlinx.coroutines.flow.MutableStateFlow
import ru.zenvavo.client.model.filter.InputFilter
import ru.zenvavo.client.model.media.Folder

/**
 * Must equal the literal that BookmarkFilterPredicate checks, or mergeBookmarkItems would not
 * remove the old folder rows.
 */
private const val GROUP_BOOKMARKS = "bookmarks"

/**
 * Holds the filter items and builds the filter query from their selections.
 *
 * @property sourceName the name of the source
 */
interface FilterController {
    val sourceName: String
    /**
     * Groups read by rebuildItems: LIST groups become tagged group rows, and SECTION groups become
     * title rows followed by their selections.
     */
    val rawItems: MutableStateFlow<List<FilterGroup>?>
    /**
     * Null until the first build; mergeBookmarkItems treats null as the signal to rebuild the
     * whole list.
     */
    val items: MutableStateFlow<List<FilterItem>?>
    val queryFlow: SingleLiveEvent<String?>

    /**
     * Publishes the current selected filter query to the [queryFlow].
     *
     * Collates all active selections, writes the query string, and emits it over
     * [queryFlow]. If there are no selections, a null value is emitted.
     *
     * **Call this function when you want the query to be observed or updated.**
     */
    fun apply() {
        val query = StringBuilder()

        // Every fragment starts with "&", so a non-empty query also starts with "&". Title rows
        // and other unmatched items add nothing.
        items.value?.forEach {
            val selection = when (it) {
                is FilterSelection -> {
                    val param = encodeItemParam(it)
                    if (param == null) return@forEach
                    param
                }
                is TaggedGroup -> {
                    // The group's fragment is its selected children joined in order, so a group
                    // with nothing selected adds nothing.
                    val filterQueries = StringBuilder()
                    it.items.forEachIndexed { index, filterItem ->
                        encodeItemParam(filterItem)?.let { string ->
                            filterQueries.append(string)
                        }
                    }
                    var result: String? = filterQueries.toString()
                    if (result.isNullOrEmpty()) {
                        result = null
                    }
                    if (result == null) return@forEach
                    result
                }

                is RangeFilterItem -> {
                    // Only the bounds that are set get written, keyed by the filter's tag: min
                    // alone gives &tag_min=…, and both bounds give &tag_min=…&tag_max=….
                    val filterQueries = StringBuilder()
                    if (it.min != null) {
                        filterQueries.append("${it.filter.tag}_min=${it.min}")
                        if (it.max != null) filterQueries.append("&")
                    }
                    if (it.max != null) {
                        filterQueries.append("${it.filter.tag}_max=${it.max}")
                    }
                    var result: String? = filterQueries.toString()
                    if (result?.isNotEmpty() == true) {
                        result = "&$result"
                    } else {
                        result = null
                    }
                    if (result == null) return@forEach
                    result
                }

                else -> return@forEach
            }

            query.append("$selection")
        }

        // ifEmpty maps an empty result to null, so observers can tell "no filters" apart from a
        // query.
        queryFlow.value = query.toString().ifEmpty { null }
    }

    /**
     * Clears every selection and range bound in place. items.value is not reassigned, so the
     * StateFlow does not emit, and queryFlow keeps its last value until apply runs.
     */
    fun reset() {
        items.value.orEmpty().forEach {
            when (it) {
                is FilterSelection -> {
                    it.state = 0
                }

                is TaggedGroup -> {
                    it.items.forEach { item ->
                        item.state = 0
                    }
                }

                is RangeFilterItem -> {
                    it.max = null
                    it.min = null
                }

                else -> {
                    return@forEach
                }
            }
        }
    }

    /**
     * Builds the list in a fixed order: LIST groups, then four range rows, then SECTION groups,
     * then folders.
     */
    fun rebuildItems(
        folders: ArrayList<Folder>?,
        mode: ContentType,
    ) {
        items.value = (
            buildList<FilterItem> {
                // let runs even when rawItems.value is null, so the range rows are still added
                // with no groups around them.
                rawItems.value?.groupBy { it.type }.let { groups ->
                    val groupedItems = groups?.get(GroupMode.LIST) ?: emptyList()

                    groupedItems.forEach { group ->
                        add(
                            TaggedGroupItem(
                                tag = group.tag,
                                title = group.title,
                                items = group.filters.map { FilterSelection(it, group.tag) },
                            ),
                        )
                    }

                    // The count row's title has one wording for ContentType.ANIME and another for
                    // every other type.
                    add(RangeFilterItem(InputFilter(
                        "Количество ${if (mode == ContentType.ANIME) "эпизодов" else "глав"}",
                        "chap_count",
                        GroupMode.AMOUNT,
                    )))
                    add(RangeFilterItem(InputFilter("Год релиза", "year", GroupMode.YEAR)))
                    // Only this row passes explicit bounds, 0f and 10f. FilterFieldBinder gives
                    // Float bounds a decimal keyboard, and RangeInputFilter limits typed values to
                    // these bounds.
                    add(RangeFilterItem(
                        InputFilter("Оценка", "rating", 0f, 10f, GroupMode.AMOUNT),
                    ))
                    add(RangeFilterItem(InputFilter("Количество оценок", "rate", GroupMode.AMOUNT)))

                    // A SECTION group with no filters is skipped, so no empty title row is added.
                    groups?.get(GroupMode.SECTION)?.forEach { group ->
                        if (group.filters.isNotEmpty()) {
                            add(TitledOption(group.title, null))
                            addAll(group.filters.map { FilterSelection(it, group.tag) })
                        }
                    }
                }

                if (!(folders.isNullOrEmpty())) {
                    // The title row is tagged GROUP_BOOKMARKS so that mergeBookmarkItems can find
                    // it and drop it later.
                    add(TitledOption("Мои списки", GROUP_BOOKMARKS))
                    addAll(folders.map {
                        FilterSelection(
                            FilterState(it.name, it.folderId.toString()).apply {
                                isDisabled = true
                            },
                            GROUP_BOOKMARKS,
                        )
                    })
                }
            }.ifEmpty { null }
        )
    }

    fun rebuildFromSource(folders: ArrayList<Folder>) {
        // The source's content type decides the count row's title in rebuildItems.
        val mode = SourceTypes.getSourceHeaders(sourceName)
        rebuildItems(folders, mode)
    }

    /**
     * Resets states only in the first group with this tag; an unknown tag does nothing. The change
     * is not published until apply runs.
     */
    fun clearGroupSelections(groupTag: String) {
        findGroup(groupTag)?.items?.forEach {
            it.state = 0
        }
    }

    /**
     * Finds a selection group by its tag, or returns null if missing.
     */
    fun findGroup(tag: String): TaggedGroup? {
        return items.value?.firstOrNull { (it is TaggedGroup) && (it.tag == tag) } as? TaggedGroup
    }

    /**
     * Merges the given list of bookmarks into the existing items, replacing previous bookmark entries.
     *
     * If items are not initialized, builds a new list using the provided folders.
     * Otherwise, replaces all existing bookmark selections with new ones derived from [folders].
     *
     * @param folders list of user bookmarks/folders
     */
    fun mergeBookmarkItems(
        folders: ArrayList<Folder>,
    ) {
        // When no list exists yet, the whole list is built from rawItems and folders.
        if (items.value == null) {
            rebuildFromSource(folders)
            return
        }

        // Bookmark FilterSelection entries and their title row are removed; other TitledOption
        // rows stay. The new entries go at the end of the list, under the title row when any.
        val filtersNoBookmarks = items.value!!.toMutableList().apply {
            // The predicate drops every FilterSelection whose query is GROUP_BOOKMARKS.
            removeAll(BookmarkFilterPredicate)
            removeAll { it is TitledOption && it.subtitle == GROUP_BOOKMARKS }
        }
        val newBookmarks = folders.map {
            FilterSelection(FilterState(it.name, it.folderId.toString()).apply {
                isDisabled = true
            }, GROUP_BOOKMARKS)
        }

        // An empty folder list adds no title row. Otherwise the title row comes first, so two
        // folders add three rows at the end of the list.
        items.value = filtersNoBookmarks + (if (newBookmarks.isEmpty()) newBookmarks else listOf(TitledOption("Мои списки", GROUP_BOOKMARKS)) + newBookmarks)
    }

    /**
     * Looks for the row whose filter.id matches, inside the group tagged tag. Returns false when
     * either the group or the row is missing; the new state is not published until apply runs.
     */
    fun setFilterState(filter: Filter, tag: String, state: Int): Boolean {
        var filterItem: FilterSelection? = null
        findGroup(tag)?.let { group ->
            filterItem = group.items?.firstOrNull { it.filter.id == filter.id }
        }

        (filterItem)?.let {
            it.state = state
        } ?: run {
            return false
        }

        return true
    }

    private fun encodeItemParam(item: FilterSelection): String? {
        // State 0 means unselected. State 1 encodes as an include and any other value as an
        // exclude: query genre, state 2, id 7 gives &genre_exclude[]=7.
        if (item.state == 0) return null
        return buildString {
            append("&")
            append(
                if (item.state == 1) {
                    "${item.query}[]="
                } else "${item.query}_exclude[]="
            )
            append(item.filter.id)
        }
    }
}
