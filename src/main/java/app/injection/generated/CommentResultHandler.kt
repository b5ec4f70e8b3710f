package app.injection.generated

import app.comments2.CommentFormViewModel
import app.util.ToastUtils.showFragmentToast
import com.github.terrakok.cicerone.ResultListener

/** Adds a freshly sent comment to the review's comment list and shows its toast, if any. */
class CommentResultHandler(val owner: ReviewFragment) : ResultListener {
  override fun onResult(result: Any) {
    val fragment = owner
    // Any other result type is ignored, so only a sent comment changes the list.
    if (result is CommentFormViewModel.SendEvent) {
      fragment.viewModel.loader.addComment(result.comment)
      result.toast?.let { fragment.showFragmentToast(it) }
    }
  }
}
