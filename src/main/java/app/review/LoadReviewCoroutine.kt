package app.review

import app.api.Nodes
import app.ui.ReviewTabActivity
import kotlinx.coroutines.CoroutineScope

internal class LoadReviewCoroutine(
    private val viewModel: ReviewCreateViewModel,
) {
    suspend fun run(scope: CoroutineScope) {
        try {
            val review = viewModel.remoteSource.reviewRepository.value.loadReview(
                viewModel.reviewId!!,
                Nodes.current.domain,
            )
            // isSaving is assigned before the lookups below, so it may already be updated when
            // they throw.
            viewModel.isSaving = review.flagged
            // first throws when no status or category matches. The catch drops it, and stateFlow
            // keeps its old value.
            viewModel.step = Review.Status.values()
                .first { it.queryValue == review.status.code }
            viewModel.selectedEvaluation = ReviewTabActivity.Evaluation.values()
                .first { it.code == review.category.code }
            // Set last, so observers see the review only after step and evaluation are assigned.
            viewModel.stateFlow.value = review
        } catch (e: Throwable) {
            // Loading errors are ignored.
        }
    }

}
