/*
 * Fetches one tab's search results and routes them into the view model's flows. A null response
 * posts a lone TitleItem. Media results are cached in mediaFlow and grouped by buildResults. Other
 * results are converted, cached in otherFlow (null when empty) and passed through filterItems.
 */
package app.ui.search

import app.client.AppManager
import app.sections.SearchSection
import app.ui.search.items.SearchItem
import content2.SourceTypes
import ru.zenvavo.client.source.SourceType
import java.net.URLEncoder

suspend fun SearchViewModel.search(query: String, tab: SearchTab) {
    val search = remoteSource.getImagesApi()
        .loadSectionItems(
            SourceTypes.defaultSourceType.id,
            buildString {
                val tabType = tab.type
                // Media tabs use the default source's media type label as the path, other tabs
                // their extension; pagination is disabled and the query URL-encoded.
                append("${if (tabType === PickerType.MEDIA) SourceTypes.defaultSourceType.mediaType.label else tabType.ext}?disable_pagination=1&q=${URLEncoder.encode(query, "UTF-8")}")
                // A fixed source limits results to that site; otherwise, unless censored, every
                // non-alternate source is added.
                if (sourceType != null) {
                    append("&site_id[]=${sourceType.id}")
                } else if (!AppManager.isCensored()) {
                    SourceType.values().forEach { s ->
                        if (!s.isAlternate) append("&site_id[]=${s.id}")
                    }
                }
                tab.query?.let { append("&$it") }
            },
            tab.type
        )
    if (search == null) postResults(arrayListOf<SearchItem>(SearchItem.TitleItem()))
    else if (tab.type === PickerType.MEDIA) {
        mediaFlow.value = search as List<SearchSection.Group>
        mediaFlow.value?.let {
            buildResults(it)
        }
    } else {
        val list = arrayListOf<SearchItem>()
        (search as List<SearchSection>).forEach { section ->
            section.toItem()?.let { list.add(it) }
        }
        val results = list.ifEmpty { null }
        otherFlow.value = results
        filterItems(results)
    }
}
