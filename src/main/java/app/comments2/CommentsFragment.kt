package app.comments2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import app.html.spans.HtmlConverter
import app.navigation.findRouter
import app.profile.ProfileFragment
import app.report.ReportDialog
import app.ui.binding.RecyclerItemBinding
import app.ui.comments.ItemDelegatesAdapter
import app.ui.decoration.CommentDividerDecoration
import app.ui3.showAuthRequired
import app.ui3.showBlockUserDialog
import app.ui3.showConfirmDialog
import app.util.StringUtils
import app.util.ToastUtils
import faq.FaqBottomSheet
import com.github.terrakok.cicerone.androidx.FragmentScreen
import comment.item.CommentItem
import kotlinx.coroutines.launch
import ru.mangalib.lite.R
import ru.zenvavo.client.model.Toast
import ru.zenvavo.client.model.comment.Comment
import ru.zenvavo.client.model.media.VoteData
import ru.zenvavo.client.model.user.LibUser
import ru.zenvavo.ui.widgets.LibLinearLayoutManager
import screens.Screens

/**
 * The comments of one post (a chapter, a review, a collection...): arguments sourceId, postType,
 * postId and optionally commentId (open at that thread), postPage and closed.
 */
class CommentsFragment : BaseInjectedFragmentAlt<RecyclerItemBinding>(), CommentsView {

    val commentsViewModel: CommentsViewModel2 by viewModels()

    private var htmlConverter: HtmlConverter? = null

    /** Built on first use, after onBindingCreated has set the converter. */
    private val commentsAdapter by lazy {
        ItemDelegatesAdapter(
            this, this, commentsViewModel.flowPreferences, commentsViewModel.authManager, htmlConverter
        )
    }

    /** One form key per post, so the form's result comes back to this list. */
    private val formKey: String
        get() = "comment_form_${commentsViewModel.postType}_${commentsViewModel.postId}"

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RecyclerItemBinding =
        RecyclerItemBinding.inflate(inflater, container)

    override fun onBindingCreated(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        htmlConverter = HtmlConverter(requireContext(), false)
        with(binding!!.recyclerView) {
            layoutManager = LibLinearLayoutManager(requireContext(), 2)
            addItemDecoration(CommentDividerDecoration(requireContext()))
            adapter = commentsAdapter
            // In the reader the list starts below the reader's app bar, which stays over it.
            if (activity is ru.zenvavo.ui.reader.ReaderActivity) setPadding(0, resources.getDimensionPixelSize(R.dimen.reader_appbar_height), 0, 0)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { commentsViewModel.state.collect { commentsAdapter.items = it } }
                launch {
                    for (event in commentsViewModel.events) {
                        if (event is Toast) ToastUtils.showFragmentToast(this@CommentsFragment, event)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        htmlConverter = null
    }

    override fun hideError() {
        commentsViewModel.reload()
    }

    override fun showError() {
        commentsViewModel.refresh(false)
    }

    override fun showLoading(showLoading: Boolean) {
        commentsViewModel.loader.loadingLiveData.value = showLoading
    }

    override fun showEmpty() {
        commentsViewModel.submitItems(
            arrayListOf(CommentItem.SeparatorItem, CommentItem.TextCountItem("Здесь пока нет комментариев", 2))
        )
    }

    /** The comment rules (the closed-comments link, the rules row). */
    override fun showCommentsList() {
        FaqBottomSheet().apply {
            arguments = Bundle().apply { putString("articleSlug", "37--obshhie-pravila-saita-priciny-banov") }
        }.show(childFragmentManager, "FAQBottomSheet")
    }

    override fun showUserProfile(user: LibUser) {
        findRouter(this).navigateTo(FragmentScreen("profile_${user.id}", false) { ProfileFragment.newInstance(user) })
    }

    /**
     * Whether the signed-in user may vote on [comment]: a guest gets the sign-in prompt, the author
     * a notice; both get false.
     */
    override fun isOwnComment(comment: Comment): Boolean {
        val authManager = commentsViewModel.authManager
        if (!authManager.hasToken()) {
            parentFragmentManager.showAuthRequired()
            return false
        }
        val user = authManager.user
        if (user != null && comment.author.id == user.id) {
            ToastUtils.showFragmentToast(this, Toast(2, "Нельзя оценивать собственный комментарий"))
            return false
        }
        return true
    }

    /** Reports the comment, as the comment screens of the title and the review do. */
    override fun openReplies(parent: Comment) {
        ReportDialog.newInstance("social_comments", parent.id, "comments").show(childFragmentManager, "ReportDialog")
    }

    /** The "add to ignore list" entry of a comment's menu. */
    override fun openUserProfile(user: LibUser) {
        requireActivity().showBlockUserDialog(null) { reason -> commentsViewModel.loader.blockUser(user, reason) }
    }

    /** Shows or hides the replies of [comment]. */
    override fun setCommentLiked(comment: Comment, isLiked: Boolean) {
        commentsViewModel.loader.updateCommentState(comment, isLiked)
    }

    // The members below keep the meanings the other comment screens (title, review) give them.

    /** Deletes the comment after a confirmation. */
    override fun reportComment(comment: Comment) {
        requireActivity().showConfirmDialog(getString(R.string.delete_comment_content), R.string.delete) {
            commentsViewModel.loader.deleteComment(comment, commentsViewModel.sourceId)
        }
    }

    /** Opens the form for a reply to [comment]. */
    override fun deleteComment(comment: Comment?) {
        openForm(comment, false)
    }

    /** Copies the comment's link. */
    override fun editComment(comment: Comment) {
        val vm = commentsViewModel
        StringUtils.copyToClipboard("https://test-front.example/ru/${vm.postType}/${vm.postId}?comment_id=${comment.id}")
    }

    /** Opens the form to edit [comment]. */
    override fun replyToComment(comment: Comment) {
        openForm(comment, true)
    }

    override fun voteComment(
        commentId: Long,
        vote: Int,
        loading: MutableLiveData<Boolean>,
        onError: () -> Unit,
        onResponse: (VoteData) -> Unit
    ) {
        commentsViewModel.loader.voteComment(commentId, vote, commentsViewModel.sourceId, loading, onError, onResponse)
    }

    override fun reload(hard: Boolean) {
        commentsViewModel.refresh(hard)
    }

    override fun onActionClick() {
        commentsViewModel.showAll()
    }

    /** Opens the comment form: a reply to [comment] (null: a new comment), or its edit. */
    private fun openForm(comment: Comment?, edit: Boolean) {
        val authManager = commentsViewModel.authManager
        if (!authManager.hasToken()) {
            parentFragmentManager.showAuthRequired()
            return
        }
        val router = findRouter(this)
        router.setResultListener(formKey, ResultListener(this, 0))
        val vm = commentsViewModel
        router.navigateTo(Screens.commentForm(formKey, vm.sourceId, vm.postType, vm.postId, comment, null, edit))
    }

    companion object {

        fun newInstance(
            sourceId: String,
            postType: String,
            postId: Long,
            commentId: Long?,
            postPage: Int?,
            closed: Boolean
        ): CommentsFragment = CommentsFragment().apply {
            arguments = Bundle().apply {
                putString("sourceId", sourceId)
                putString("postType", postType)
                putLong("postId", postId)
                // A Bundle holds no null Long or Int, so a missing value leaves its key out.
                if (commentId != null) putLong("commentId", commentId)
                if (postPage != null) putInt("postPage", postPage)
                if (closed) putBoolean("closed", true)
            }
        }

        /** Scrolls [recyclerView] to the comment with [commentId] and highlights it, once a layout lists it. */
        fun scrollTo(recyclerView: RecyclerView, commentId: Long) {
            val adapter = recyclerView.adapter as? ItemDelegatesAdapter ?: return
            val layoutManager = recyclerView.layoutManager as? LibLinearLayoutManager ?: return
            LayoutScrollTask(commentId, recyclerView, adapter, layoutManager).run()
        }
    }
}
