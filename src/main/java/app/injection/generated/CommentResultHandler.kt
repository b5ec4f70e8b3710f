package app.injection.generated

import app.comments2.CommentFormViewModel
import app.util.showFragmentToast
import e4.j_2

/** Adds a freshly sent comment to the review's comment list and shows its toast, if any. */
class CommentResultHandler(val owner: ReviewFragment) : j_2 {
  override fun onResult(result: Any) {
    val fragment = owner
    // Any other result type is ignored, so only a sent comment changes the list.
    if (result is CommentFormViewModel.SendEvent) {
      fragment.viewModel.loader.addComment(result.comment)
      result.toast?.let { fragment.showFragmentToast(it) }
    }
  }
}
