/*
 * Routes a navigation result to one of three fragments according to kind. Kind 0 forwards a
 * SendEvent's comment to the comments loader and shows its toast text when present. Kind 1 sets a
 * picked Media as the user-comments filter, and any other kind opens a CreateReviewSheet with the
 * Media as its "media" argument. A result of any other type is ignored.
 */
package app.comments2

import android.os.Bundle
import com.github.terrakok.cicerone.ResultListener
import app.review.CreateReviewSheet
import app.reviews.ui.ReviewsFragment
import app.ui.BaseFragment
import app.util.ToastUtils.showFragmentToast
import comments.UserCommentsFragment
import ru.zenvavo.client.model.media.Media

class ResultRouter(
    val target: BaseFragment<*>,
    val kind: Int // 0: sent comment, 1: media picked for user comments, otherwise: media picked for a review
): ResultListener {

    override fun onResult(result: Any) {
        when (kind) {
            0 -> {
                // The unchecked cast throws ClassCastException when target does not match kind;
                // the same holds in the other branches.
                val fragment = target as CommentsFragment
                if (result is CommentFormViewModel.SendEvent) {
                    fragment.commentsViewModel.loader.updateComment(result.comment)

                    result.toast?.let { textRes ->
                        showFragmentToast(fragment, textRes)
                    }
                }
            }

            1 -> {
                val fragment = target as UserCommentsFragment

                if (result is Media) {
                    fragment.viewModel.mediaFilter.value = result
                }
            }

            else -> {
                val fragment = target as ReviewsFragment

                if (result is Media) {
                    val bundle = Bundle().apply {
                        putParcelable("media", result)
                    }
                    val sheet = CreateReviewSheet().apply {
                        arguments = bundle
                    }
                    sheet.show(fragment.childFragmentManager, "ReviewCreateSheet")
                }
            }
        }
    }
}
