/*
 * Keeps a paged list of reviews from the reviews API, filtered by three user-selectable options,
 * and turns each page into list rows. The base pager calls fetchReviews per page, and it reads the
 * current sortOrder, reviewTypeFilter and evaluationFilter values into a query string.
 * buildListItems and buildErrorItems shape the rows that the pager shows.
 */
package ru.zenvavo.ui.reviews.catalog

import api.ReviewApi
import auth.AuthManager
import listing.ReviewListItem
import livedata.StateLiveData
import paging.PagedListViewModel
import remote.CatalogConstants
import remote.RemoteSource
import ru.zenvavo.client.model.review.Review
import ru.mangalib.lite.R

class ReviewsViewModel(
    val authManager: AuthManager,
    val remoteSource: RemoteSource
) : PagedListViewModel<Review, ReviewListItem>() {

    /**
     * The fetch reads these values each time it runs, so a changed filter only takes effect on the
     * next page load.
     */
    val sortOrder = StateLiveData(SortOrder.NEWEST)
    val reviewTypeFilter = StateLiveData(ReviewTypeFilter.ANY)
    val evaluationFilter = StateLiveData(EvaluationFilter.ALL)

    init {
        loadFirstPage(false)
    }

    enum class SortOrder(val labelResId: Int, val sortKey: String) {
        NEWEST(R.string.newest, "newest"),
        OLDEST(R.string.oldest, "oldest"),
        POPULAR(R.string.popular, "votes"),
        VIEWS(R.string.by_views, "views")
    }

    enum class ReviewTypeFilter(val labelResId: Int, val typeKey: String) {
        /**
         * An empty key means no filter, and fetchReviews leaves its parameter out of the query.
         */
        ANY(R.string.any, ""),
        SHORT(R.string.mini_review, "short"),
        FULL(R.string.full_review, "full")
    }

    enum class EvaluationFilter(val labelResId: Int, val secondaryLabelResId: Int, val evaluationKey: String) {
        ALL(R.string.all, R.string.all, ""),
        NEUTRAL(R.string.neutral, R.string.neutral2, "neutral"),
        POSITIVE(R.string.positive, R.string.positive2, "positive"),
        NEGATIVE(R.string.negative, R.string.negative2, "negative")
    }

    override fun buildListItems(
        items: List<Review>?,
        endReached: Boolean,
        loadingMore: Boolean
    ): List<ReviewListItem> {
        // Review entries come first, then a Loading row only when there are items and more are
        // loading; End is added even when items is null.
        return buildList {
            items?.let { reviews ->
                addAll(reviews.map { ReviewListItem.Entry(it) })
                if (loadingMore) add(ReviewListItem.Loading)
            }
            if (endReached) add(ReviewListItem.End)
        }
    }

    override suspend fun fetchReviews(page: Int): Pair<List<Review>, Boolean> {
        // The cast assumes the remote source's reviews value is a ReviewApi and throws otherwise.
        val service = remoteSource.reviews.value as ReviewApi
        val slug = CatalogConstants.source.siteId
        return service.getReviews(
            page,
            slug,
            buildString {
                // For example, POPULAR with SHORT and ALL gives "&sort_by=votes&type=short",
                // because ALL has an empty key.
                sortOrder.value?.let { append("&sort_by=${it.sortKey}") }
                reviewTypeFilter.value?.takeIf { it.typeKey.isNotEmpty() }?.let { append("&type=${it.typeKey}") }
                evaluationFilter.value?.takeIf { it.evaluationKey.isNotEmpty() }?.let { append("&evaluation=${it.evaluationKey}") }
            }
        )
    }

    override fun buildErrorItems(
        errorState: Pair<Boolean, Boolean>,
        message: String?
    ): List<ReviewListItem>? {
        // errorState is not used, and with a null message no error rows are returned.
        return message?.let { arrayListOf(ReviewListItem.Error(it)) }
    }
}
