/*
 * Loads FAQ articles for one id and publishes them to the view model's state. The API call is
 * wrapped in runCatching. A failure sends a toast only for ToastException, prints the trace and
 * leaves all state untouched. On success the raw result goes to loadingState3, and its second
 * element is either published as is or regrouped by category with header rows, dropping sentinel
 * categories and other slugs.
 */
package faq

import app.errors.ToastException
import app.feed.adapter.FeedItem
import content2.SourceTypes
import kotlinx.coroutines.CoroutineScope

class LoadArticlesCoroutine2(
    private val viewModel: FaqViewModel,
    private val articleId: Long,
) {
    suspend fun CoroutineScope.load() {
        val state = runCatching {
            viewModel.remoteSource.faqApi.value.loadFAQArticles(
                articleId,
                SourceTypes.defaultSourceType.id,
            )
        }
        val error = state.exceptionOrNull()
        if (error != null) {
            if (error is ToastException) {
                viewModel.articleChannel.send(error.toast)
            }
            error.printStackTrace()
            return
        }

        val successState = state.getOrThrow()
        viewModel.loadingState3.value = successState
        val data = successState?.second
        // A null result or an empty list clears votingState.
        if (data.isNullOrEmpty()) {
            viewModel.votingState.value = null
            return
        }
        val grouped = data.groupBy { it.category }
        // A single category without a badge is shown as a flat list; otherwise each category gets a header.
        val renderData = if (grouped.size == 1 && data.first().category?.badgeId == null) {
            data
        } else {
            buildList<FeedItem> {
                grouped.forEach { (category, list) ->
                    if (category?.id in FaqViewModel.sentinelIds) return@forEach
                    add(FeedItem.HeaderItem(category!!.name))
                    addAll(list.filterNot { it.text in FaqViewModel.otherSlugs })
                }
            }
        }
        viewModel.votingState.value = renderData
    }
}
