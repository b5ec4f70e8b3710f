package app.review

import content2.SourceTypes
import app.reviews.ui.ReviewListSource
import ru.zenvavo.client.model.review.Review
import kotlinx.coroutines.CoroutineScope
import app.errors.ToastException
import ru.zenvavo.client.model.Toast
import kotlin.coroutines.cancellation.CancellationException

internal class LoadReviewCoroutine(
    private val viewModel: ReviewViewModel,
) {
    suspend fun run(scope: CoroutineScope) {
        try {
            val review = viewModel.remoteSource.reviewRepository.value.loadReview(
                viewModel.reviewId!!,
                SourceTypes.siteId,
            )
            // isSaving is assigned before the lookups below, so it may already be updated when
            // they throw.
            viewModel.isSaving = review.flagged
            // first throws when no status or category matches. The catch shows it, and stateFlow
            // keeps its old value.
            viewModel.step = Review.Status.values()
                .first { it.queryValue == review.status.first }
            viewModel.selectedEvaluation = ReviewListSource.EvaluationFilter.values()
                .first { it.queryValue == review.category.first }
            // Set last, so observers see the review only after step and evaluation are assigned.
            viewModel.stateFlow.value = review
        } catch (e: Throwable) {
            // A failed load reaches the screen as a toast, the server's own when it sent one.
            if (e is CancellationException) throw e
            viewModel.attachmentChannel.send((e as? ToastException)?.toast ?: Toast.createServerError())
        }
    }

}
