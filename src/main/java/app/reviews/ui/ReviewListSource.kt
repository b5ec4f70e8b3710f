/*
 * Supplies the paged review list: each page is fetched from the review repository with a query
 * suffix built from three filter holders, and the loaded reviews become list items with an
 * optional footer, spacer and error label. The filters are read at fetch time, so changing one and
 * then calling reset restarts paging with the new values. Loading starts as soon as the object is
 * constructed.
 */
package app.reviews.ui

import app.ui3.SingleLiveEvent
import content.ContentViewModel
import content2.RemoteSource
import content2.SourceTypes
import session.AuthManager
import ru.zenvavo.client.model.review.Review
import ru.mangalib.lite.R
import ui.details.ReviewItem

/**
 * List source for review pages with server-side sort, type and evaluation filters.
 */
class ReviewListSource(
    val authManager: AuthManager,
    private val remoteSource: RemoteSource
) : ContentViewModel<Review, ReviewItem>() {
    val sortFilter = SingleLiveEvent<SortOrder>(SortOrder.NEWEST)
    val typeFilter = SingleLiveEvent<ReviewType>(ReviewType.ANY)
    val evaluationFilter = SingleLiveEvent<EvaluationFilter>(EvaluationFilter.ALL)

    /**
     * Property initializers and init blocks run in declaration order, so the three filters above
     * already hold their defaults when this first load runs.
     */
    init {
        load(false)
    }

    /**
     * Reviews come first, then Footer only when excludeTags is set and data is non-null. Spacer is
     * added whenever excludeAdultTags is set, even with null data, so a null list with that flag
     * yields just [Spacer].
     */
    override fun buildItems(
        data: List<Review>?,
        excludeAdultTags: Boolean,
        excludeTags: Boolean
    ): List<ReviewItem> = buildList {
        data?.let {
            addAll(it.map { review -> ReviewItem.Review2(review) })
            if (excludeTags) add(ReviewItem.Footer)
        }
        if (excludeAdultTags) add(ReviewItem.Spacer)
    }

    /** Starts the list again from its first page with the current filters (ContentViewModel.reset2). */
    fun reset(showContent: Boolean) = reset2(showContent)

    /**
     * Each non-null filter adds one parameter, and an empty queryValue skips it. Defaults give
     * "&sort_by=newest", while POPULAR, SHORT and NEGATIVE give
     * "&sort_by=votes&type=short&evaluation=negative".
     */
    public override suspend fun fetchPage(page: Int): Pair<List<Review>, Boolean>? {
        return remoteSource.reviewRepository.value.loadReviews(
            page,
            SourceTypes.siteId,
            buildString {
                sortFilter.value?.let { append("&sort_by=${it.queryValue}") }
                typeFilter.value?.let { value ->
                    value.queryValue.takeIf(String::isNotEmpty)?.let { append("&type=$it") }
                }
                evaluationFilter.value?.let { value ->
                    value.queryValue.takeIf(String::isNotEmpty)?.let { append("&evaluation=$it") }
                }
            }
        )
    }

    /**
     * Only errors add anything: a message becomes a single Label item, otherwise null.
     * loadingStates is not read.
     */
    override fun extraItems(loadingStates: Pair<Boolean, Boolean>, errorMessage: String?): List<ReviewItem>? {
        return errorMessage?.let { listOf(ReviewItem.Label(it)) }
    }

    /**
     * queryValue is the value sent as sort_by, and labelRes is the text shown for the choice.
     */
    enum class SortOrder(val labelRes: Int, val queryValue: String) {
        NEWEST(R.string.newest, "newest"),
        OLDEST(R.string.oldest, "oldest"),
        POPULAR(R.string.popular, "votes"),
        VIEWS(R.string.by_views, "views")
    }

    enum class ReviewType(val labelRes: Int, val queryValue: String) {
        ANY(R.string.any, ""),
        SHORT(R.string.mini_review, "short"),
        FULL(R.string.full_review, "full")
    }

    enum class EvaluationFilter(
        val labelRes: Int,
        val descriptionRes: Int,
        val queryValue: String
    ) {
        ALL(R.string.all, R.string.all, ""),
        NEUTRAL(R.string.neutral, R.string.neutral2, "neutral"),
        POSITIVE(R.string.positive, R.string.positive2, "positive"),
        NEGATIVE(R.string.negative, R.string.negative2, "negative")
    }

}
