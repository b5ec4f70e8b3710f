/*
 * Pages through the catalog of collections and turns each page into CollectionCard rows. Every
 * page request carries a limit of 12 and the current sort order. buildItems then adds a LoadMore
 * row after loaded rows when another page exists, and a Loading row when the list is empty. The
 * first load starts at construction. CollectionType is also defined here and is read by the create
 * screen from saved state.
 */
package ru.zenvavo.ui.collections.catalog

import androidx.annotation.StringRes
import ge.AuthManager
import he.CatalogConstants
import he.RemoteSource
import java.text.ParseException
import oi.ObservableValue
import org.json.JSONException
import qf.CollectionItem
import ru.mangalib.lite.R
import xh.ContentCategory
import ze.PagingViewModel

class CollectionsViewModel(
	val authManager: AuthManager,
	val remoteSource: RemoteSource
) : PagingViewModel() {

	/**
	 * The value is the string sent as the sort_by parameter.
	 */
	enum class SortOrder(@StringRes val titleRes: Int, val value: String) {
		NEWEST(R.string.newest, "newest"),
		POPULAR_ALL_TIME(R.string.popular_for_all_time, "popular"),
		POPULAR_YEAR(R.string.popular_for_the_year, "popular_year"),
		POPULAR_SEASON(R.string.popular_for_the_season, "popular_quarter"),
		POPULAR_WEEK(R.string.popular_for_the_week, "popular_week")
	}

	/**
	 * This is read on every page load, so a change applies to the next request.
	 */
	val sortOrder = ObservableValue(SortOrder.NEWEST)
	enum class CollectionType(val titleRes: Int, val apiName: String, val category: ContentCategory) {
		TITLES(R.string.titles, "titles", ContentCategory.MEDIA),
		CHARACTER(R.string.characters, "character", ContentCategory.CHARACTER),
		PEOPLE(R.string.people, "people", ContentCategory.PEOPLE);
	}

	/**
	 * Loading starts at construction with the NEWEST sort.
	 */
	init {
		load(false)
	}

	/**
	 * Returns no rows for any error or message.
	 */
	override fun emptyState(errorState: Pair<*, *>, errorMessage: String?): List<CollectionItem> {
		return buildList<CollectionItem> { }
	}

	/**
	 * With 12 loaded rows and hasNextPage true, the result is those rows plus LoadMore. When later
	 * is null, hasNextPage is ignored.
	 */
	override fun buildItems(later: List<CollectionItem>?, isEmpty: Boolean, hasNextPage: Boolean): List<CollectionItem> {
		return buildList {
			later?.let {
				addAll(it)
				if (hasNextPage) add(CollectionItem.LoadMore)
			}

			if (isEmpty) add(CollectionItem.Loading)
		}
	}

	@Throws(ParseException::class, JSONException::class)
	override suspend fun loadItems(page: Int): Pair<List<CollectionItem>, Any?>? {
		// With POPULAR_YEAR set, the query becomes "&limit=12&sort_by=popular_year".
		val query = StringBuilder("&limit=12")
		sortOrder.value?.let { query.append("&sort_by=" + it.value) }
		return remoteSource.collectionsApi.getCollections(
			page,
			CatalogConstants.apiUrl,
			query.toString()
		)?.let { collections -> Pair(collections.first.map {
			// The second element of the response passes through unchanged, and a null response
			// yields null.
			CollectionItem.CollectionCard(it.first, it.second)
		}, collections.second) }
	}

	override val emptyMessage: String?
		get() {
			return "Здесь пока нет коллекций."
		}
}
