/*
 * Runs after a review is deleted. It publishes the deleted id as a fragment result and then pops
 * the editor, plus the review screen when that screen sits directly below it.
 */
package app.review

import app.navigation.findRouter
import fragments.setFragmentResult

class ReviewDeleteAction(private val fragment: ReviewCreateFragment) : Function0<Unit> {

    override fun invoke() {
        val activity = fragment.requireActivity()
        // The id is sent under the "reviews" key; a null reviewId throws here, before any
        // navigation.
        activity.setFragmentResult("reviews", fragment.viewModel.reviewId!!)
        val fragments = fragment.parentFragmentManager.fragments
        // getOrNull gives null when fewer than two fragments exist, and then only one exit
        // happens. For fragments [list, review_42, editor] with id 42 the tag matches and the
        // router exits twice.
        val review = fragments.getOrNull(fragments.size - 2)
        // Also leave the review screen when it lies directly below this one
        if (review?.tag == "review_" + fragment.viewModel.reviewId) {
            findRouter(fragment).exit()
        }
        findRouter(fragment).exit()
    }
}
