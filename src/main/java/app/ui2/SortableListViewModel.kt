/*
 * Loads a paged catalog list for the model named in saved state, sorted and filtered by the
 * current selections. Each page request rebuilds a filter string from sortBy, sortOrder and the
 * search query, using defaults for missing values. The remote API fetches the page, and buildItems
 * turns its content into list rows with loading and error markers.
 */
package app.ui2

import androidx.lifecycle.SavedStateHandle
import app.catalog.item.CatalogItem
import app.detail.ErrorStateMapper
import app.model.sort.SortOrder
import app.ui3.SingleLiveEvent
import content2.RemoteSource
import content2.SourceTypes
import java.net.URLEncoder

open class SortableListViewModel(
    savedStateHandle: SavedStateHandle,
    private val remoteSource: RemoteSource
) : ErrorStateMapper<CatalogItem>() {
    
    /**
     * Both stay null until a popup listener sets them; fetchPage then uses its defaults.
     */
    val sortBy = SingleLiveEvent<SortField>()
    val sortOrder = SingleLiveEvent<SortOrder>()

    /**
     * key is the value sent as sort_by in page requests.
     */
    enum class SortField(val key: String, val label: String) {
        NAME("name", "По названию"),
        TITLES_COUNT("titles_count", "По количеству тайтлов"),
        SUBSCRIBERS_COUNT("subscribes_count", "По количеству подписок")
    }

    /**
     * With no "model" entry, the list loads "people".
     */
    private val modelName = savedStateHandle.get<String>("model") ?: "people"

    init {
        // Loading starts during construction, before any sort selection exists, so the first page
        // uses the defaults.
        load(false)
    }

    open fun getModelName(): String {
        return modelName
    }

    override suspend fun fetchPage(page: Int): Pair<List<CatalogItem>, Boolean>? {
        val sourceType = SourceTypes.defaultSourceType.id
        // With nothing selected and no query, this yields
        // "&sort_by=subscribes_count&sort_type=desc"; the query is appended URL-encoded.
        val filters = buildString {
            // Use subscribes_count as default when no sorting is selected
            append("&sort_by=${sortBy.value?.key ?: "subscribes_count"}")
            // Use "desc" as default when no order is selected
            append("&sort_type=${sortOrder.value?.value ?: "desc"}")

            // Skipped for both null and empty queries.
            if (!query.value.isNullOrEmpty()) {
                append("&q=${URLEncoder.encode(query.value.orEmpty(), "UTF-8")}")
            }
        }
        // Returns null or a pair of items and a boolean, passed through unchanged.
        return remoteSource.api.loadContentPage(page, sourceType, getModelName(), filters)
    }

    override fun buildItems(
        content: List<CatalogItem>?,
        includeError: Boolean,
        isEmpty: Boolean
    ): List<CatalogItem> {
        // Content [a, b] with isEmpty and includeError both true gives [a, b, Loading, Divider].
        // Null content with an error gives just [Divider].
        return buildList<CatalogItem> {
            if (content != null) {
                addAll(content)
                if (isEmpty) {
                    add(CatalogItem.Loading)
                }
            }
            if (includeError) {
                add(CatalogItem.Divider)
            }
        }
    }

    /**
     * Always false for this list.
     */
    override val isReloadEnabled: Boolean
        get() = false
}
