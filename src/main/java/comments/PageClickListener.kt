package comments

import android.view.View

class PageClickListener(
    private val fragment: UserCommentsFragment,
    private val actionType: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionType) {
            0 -> fragment.requireFindNavController().navigateUp()
            else -> {
                // Pages are 1-based, so there is no earlier page to go back to from page 1.
                if (fragment.viewModel.page > 1) {
                    fragment.viewModel.page--
                    fragment.reload(true)
                }
            }
        }
    }
}
