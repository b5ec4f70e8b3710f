package app.ui.dispatch

import android.os.Bundle
import android.view.View
import app.auth.CompleteVersionFragment
import app.folders.FolderSheetFragment
import app.ui3.showAuthRequired
import app.util.ToastUtils
import home.HomeCallback
import reader.comments.ClickListener
import ru.mangalib.lite.R
import ru.zenvavo.client.model.Toast
import ui.preview.PreviewFragment

/**
 * The app's click lambdas merged into one listener, chosen by kind; target must be the type its
 * kind casts to.
 */
class ClickDispatcher(private val kind: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            // The complete-version screen's "more details" row: its article is missing.
            3 -> {
                val fragment = target as CompleteVersionFragment
                ToastUtils.showFragmentToast(fragment, Toast(2, fragment.getString(R.string.article_is_missing)))
            }
            // The home screen's "update available" card.
            15 -> (target as HomeCallback).showUpdateDialog()
            // The title's bookmark button: signed out it asks for sign-in, else it opens the folder
            // sheet for the title and its current bookmark.
            19 -> {
                val fragment = target as PreviewFragment
                val viewModel = fragment.viewModel
                if (!viewModel.authManager.hasToken()) {
                    fragment.childFragmentManager.showAuthRequired()
                } else {
                    FolderSheetFragment().apply {
                        arguments = Bundle().apply {
                            putParcelable("media", viewModel.media)
                            putParcelable("bookmark", viewModel.details.value?.bookmark)
                        }
                    }.show(fragment.childFragmentManager, "FolderSheetFragment")
                }
            }
            // The settings button of a reader page's comments header.
            21 -> (target as ClickListener).onClick()
        }
    }
}
