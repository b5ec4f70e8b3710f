/*
 * Shows a comment preview list in a RecyclerView, with all state held in a view model shared with
 * the parent fragment. The CommentsView callbacks pass each user action to the view model's
 * comments delegate, open a dialog or sheet, or navigate through the parent's router.
 * onBindingCreated creates the HTML converter that the lazily built adapter needs. It also starts
 * three collectors on the view lifecycle: one feeds uiState lists to the adapter and scrolls once
 * to a target comment, and two watch settings and reset or refresh the list when they change.
 * onViewCreated then attaches that adapter, so the converter has to exist by then.
 */
package ui.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import app.navigation.findRouter
import com.github.terrakok.cicerone.androidx.FragmentScreen
import com.google.android.material.appbar.AppBarLayout
import app.comments2.CommentsFragment
import app.comments2.CommentsView
import app.comments2.ResultListener
import app.html.spans.HtmlConverter
import app.profile.ProfileFragment
import app.report.ReportDialog
import app.ui.BaseFragment
import app.ui.ScrollableScreen
import app.ui.binding.RecyclerItemBinding
import app.ui.comments.ItemDelegatesAdapter
import app.ui.decoration.CommentDividerDecoration
import app.ui3.showAuthRequired
import app.ui3.showBlockUserDialog
import app.ui3.showCommentsSettings
import app.ui3.showConfirmDialog
import app.util.StringUtils
import app.util.ToastUtils
import app.util.ViewEffects
import comment.item.CommentItem
import faq.FaqBottomSheet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import ru.zenvavo.client.model.Toast
import ru.zenvavo.client.model.comment.Comment
import ru.zenvavo.client.model.media.VoteData
import ru.zenvavo.client.model.media.manga.ExtendedMedia
import ru.zenvavo.client.model.user.LibUser
import ru.zenvavo.ui.widgets.LibLinearLayoutManager
import ru.mangalib.lite.R
import screens.Screens

class PreviewCommentsFragment : BaseFragment<RecyclerItemBinding>(), ScrollableScreen, CommentsView {

    /**
     * The view model comes from the owner returned by requireParentFragment(), not from this fragment's own scope.
     */
    @get:JvmName("getViewModelValue")
    private val viewModel: PreviewViewModel by viewModels(ownerProducer = { requireParentFragment() })

    fun getViewModel(): PreviewViewModel = viewModel

    /**
     * Holds a value only between onBindingCreated, which creates it, and onDestroyView, which
     * clears it.
     */
    private var scrollHelper: HtmlConverter? = null

    /**
     * Built on first access and then cached. It needs scrollHelper to be set first, which
     * onViewInflated does; otherwise the !! throws. The adapter keeps the converter it got here
     * even after onDestroyView() clears the field.
     */
    private val commentsAdapter: ItemDelegatesAdapter by lazy {
        ItemDelegatesAdapter(this, this, this.viewModel.settings,
            this.viewModel.authManager, this.scrollHelper!!)
    }

    /**
     * Reads through binding on every call, so it works only while the view exists.
     */
    override fun getRecyclerView(): RecyclerView = recyclerViewLazy

    private val recyclerViewLazy: RecyclerView
        get() = binding.recyclerView

    override fun getAppBarLayout(): AppBarLayout? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val activeBinding: RecyclerItemBinding = binding
        // The sides and top get 4 dp each and the bottom gets 10 dp, all converted to pixels so
        // the spacing matches on every screen density.
        val left: Int = ViewEffects.dpToPxInt(4)
        val top: Int = ViewEffects.dpToPxInt(4)
        val right: Int = ViewEffects.dpToPxInt(4)
        activeBinding.recyclerView.setPadding(left, right, top, ViewEffects.dpToPxInt(10))
        activeBinding.recyclerView.layoutManager =
            LibLinearLayoutManager(requireContext(), 6)
        activeBinding.recyclerView.addItemDecoration(CommentDividerDecoration(requireContext()))
        // This line is the first read of the lazy commentsAdapter, so scrollHelper must already be
        // set here or the adapter's !! throws.
        activeBinding.recyclerView.adapter = commentsAdapter
    }

    /** The comments tab is shown (the pager resumes only the current page): its comments load. */
    override fun onResume() {
        super.onResume()
        // With true, showLoading only forwards the flag and leaves the current list in place.
        showLoading(true)
    }

    /**
     * Gives feedback as a toast built from a formatted string resource instead of placing an
     * empty-state item in the list.
     */
    override fun showEmpty() {
        ToastUtils.showFragmentToast(this, Toast(
            2,
            this.getString(R.string.article_is_missing_with_name, "\u041A\u043E\u043C\u043C\u0435\u043D\u0442\u0430\u0440\u0438\u0438")
        ))
    }

    override fun showError() {
        showLoading(false)
    }

    /**
     * With false, the list is replaced by a separator and a ToggleItem(false), which the uiState
     * collector passes to the adapter; the flag is forwarded in both cases. showError relies on
     * this to end loading and show those two items.
     */
    override fun showLoading(loading: Boolean) {
        if (!loading) {
            this.viewModel.uiState.value = mutableListOf(
                CommentItem.SeparatorItem,
                CommentItem.ToggleItem(false)
            )
        }
        this.viewModel.setLoading(loading)
    }

    /**
     * Opens an FAQ bottom sheet for a fixed article slug in the parent fragment manager.
     */
    override fun showCommentsList() {
        val args: Bundle = Bundle()
        args.putString("articleSlug", "37--obshhie-pravila-saita-priciny-banov")
        val faqBottomSheet: FaqBottomSheet = FaqBottomSheet()
        faqBottomSheet.arguments = args
        faqBottomSheet.show(parentFragmentManager, "FAQBottomSheet")
    }

    override fun setCommentLiked(comment: Comment, liked: Boolean) {
        this.viewModel.commentsDelegate.updateCommentState(comment, liked)
    }

    /**
     * Without a token, this shows the sign-in prompt and returns without navigating. Otherwise it
     * registers a result listener on the parent's router and then opens the comment form for this
     * comment. For mediaKey "abc" the key is "comment_form_abc", which is the same key
     * replyToComment uses.
     */
    override fun deleteComment(comment: Comment?) {
        if (!this.viewModel.authManager.hasToken()) {
            parentFragmentManager.showAuthRequired()
            return
        }
        val key: String = "comment_form_" + this.viewModel.mediaParams.mediaKey
        findRouter(requireParentFragment()).setResultListener(key, CommentResultListener(this))
        val router = findRouter(requireParentFragment())
        val mediaSite: String = this.viewModel.mediaParams.site
        val mediaSlug: String = this.viewModel.mediaParams.slug
        // The cast throws if the details are still null or hold another type, so the media details
        // must be loaded first.
        val media: ExtendedMedia = this.viewModel.details.value as ExtendedMedia
        val mediaId = media.id
        val screen = Screens.commentForm(key, mediaSite, mediaSlug, mediaId, comment)
        router.navigateTo(screen)
    }

    /**
     * The delete request is sent, with the media site, only from the dialog's confirm callback.
     */
    override fun reportComment(comment: Comment) {
        requireActivity().showConfirmDialog(getString(R.string.delete_comment_content), R.string.delete, onConfirm = {
            this.viewModel.commentsDelegate.deleteComment(comment, this.viewModel.mediaParams.site)
        })
    }

    /**
     * Opens a ReportDialog in the child fragment manager, passing the comment id together with
     * fixed type and model arguments.
     */
    override fun openReplies(comment: Comment) {
        val fragment: ReportDialog = ReportDialog()
        val args: Bundle = Bundle()
        args.putLong("targetId", comment.id)
        args.putString("type", "social_comments")
        args.putString("model", "comments")
        fragment.arguments = args
        fragment.show(childFragmentManager, "ReportDialog")
    }

    /**
     * Builds a link to the comment and copies it to the clipboard. For slug "s", media id 5 and
     * comment id 9, the text after the base is "/s/5?comment_id=9".
     */
    override fun editComment(comment: Comment) {
        val mediaSlug: String = this.viewModel.mediaParams.slug
        val mediaId = (this.viewModel.details.value as ExtendedMedia).id
        val commentId: Long = comment.id
        val builder: StringBuilder = StringBuilder()
        builder.append("https://site.example")
        builder.append("/")
        builder.append(mediaSlug)
        builder.append("/")
        builder.append(mediaId)
        builder.append("?comment_id=")
        builder.append(commentId)
        StringUtils.copyToClipboard(builder.toString())
    }

    /**
     * Unlike deleteComment, this opens the form without checking for a token, and it passes two
     * extra arguments to commentForm.
     */
    override fun replyToComment(comment: Comment) {
        val key: String = "comment_form_" + this.viewModel.mediaParams.mediaKey
        findRouter(requireParentFragment()).setResultListener(key, ResultListener(this, 1))
        val router = findRouter(requireParentFragment())
        val mediaSite: String = this.viewModel.mediaParams.site
        val mediaSlug: String = this.viewModel.mediaParams.slug
        val media: ExtendedMedia = this.viewModel.details.value as ExtendedMedia
        val mediaId = media.id
        val screen = Screens.commentForm(key, mediaSite, mediaSlug, mediaId, comment, null, true)
        router.navigateTo(screen)
    }

    /**
     * Adds the media site and hands loading state and callbacks to the delegate, which decides
     * when they run.
     */
    override fun voteComment(
        commentId: Long, vote: Int,
        loadingFlow: MutableLiveData<Boolean>,
        onSuccess: () -> Unit, onError: (VoteData) -> Unit
    ) {
        this.viewModel.commentsDelegate.voteComment(
            commentId, vote, this.viewModel.mediaParams.site, loadingFlow, onSuccess, onError
        )
    }

    override fun reload(hard: Boolean) {
        this.viewModel.reloadComments(hard)
    }

    /** The thread header's "show all": the whole list instead of the searched thread. */
    override fun onActionClick() {
        // Always a hard reload, whereas reload passes along whatever flag it receives.
        this.viewModel.reloadComments(true)
    }

    override fun hideError() {
        // Opens the comment settings; changing them there can trigger the two settings collectors
        // set up in onBindingCreated.
        requireActivity().showCommentsSettings(this.viewModel.settings)
    }

    override fun openUserProfile(user: LibUser) {
        // The dialog's result is passed to blockUser together with the user.
        requireActivity().showBlockUserDialog(null) {
            this.viewModel.commentsDelegate.blockUser(user, it)
        }
    }

    override fun showUserProfile(user: LibUser) {
        val router = findRouter(requireParentFragment())
        // One screen key per user id; for example, id 42 gives "profile_42".
        val key: String = "profile_" + user.id
        router.navigateTo(FragmentScreen(key, false, {
            ProfileFragment().apply { arguments = Bundle().apply { putParcelable("user", user) } }
        }))
    }

    /**
     * Uses viewLifecycleOwner, which throws if no view exists yet, so this must run after the view
     * is created. Each collector runs while the view lifecycle is at least CREATED and stops when
     * the view is destroyed.
     */
    override fun onBindingCreated(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        // Must be set before the lazy commentsAdapter is first read.
        this.scrollHelper = HtmlConverter(requireContext(), false).also { it.preserveNbsp = true }
        val uiState = this.viewModel.uiState
        val uiOwner = viewLifecycleOwner
        uiOwner.lifecycleScope.launch {
            val block: suspend CoroutineScope.() -> Unit = {
                uiState.collect {
                    // Scroll to the requested comment once, after comment items have been loaded
                    if (this@PreviewCommentsFragment.viewModel.targetComment != null &&
                        !this@PreviewCommentsFragment.viewModel.scrolled &&
                        it?.let { items -> items.lastOrNull() } is CommentItem.BaseItem
                    ) {
                        // The check requires the last item to be a comment item, so placeholder
                        // lists such as [SeparatorItem, ToggleItem(false)] never trigger a scroll.
                        // The scrolled flag lives in the view model, so the scroll happens only
                        // once even if the view is recreated. scrollTo runs before this emission's
                        // items are submitted.
                        val recyclerview: RecyclerView = this@PreviewCommentsFragment.binding.recyclerView
                        val comment: Comment = this@PreviewCommentsFragment.viewModel.targetComment!!
                        CommentsFragment.scrollTo(recyclerview, comment.id)
                        this@PreviewCommentsFragment.viewModel.scrolled = true
                    }
                    commentsAdapter.submitItems(it)
                }
            }
            uiOwner.repeatOnLifecycle(Lifecycle.State.CREATED, block)
        }
        // Seeded with the current setting, so any emission equal to it is ignored and only real
        // changes act.
        var previousValue: Boolean = this.viewModel.settings.getPreviewCommentsDisabled().get()
        val initialFlow: Flow<Boolean> = this.viewModel.settings.getPreviewCommentsDisabled().asFlow()
        val settingsOwner = viewLifecycleOwner
        settingsOwner.lifecycleScope.launch {
            val block: suspend CoroutineScope.() -> Unit = {
                initialFlow.collect {
                    if (it != previousValue) {
                        // A change to false replaces the list with a single ToggleItem(true); a
                        // change to true leaves the list as it is. In both cases loading is
                        // switched off.
                        if (!it) {
                            this@PreviewCommentsFragment.viewModel.uiState.value =
                                mutableListOf(CommentItem.ToggleItem(true))
                        }
                        this@PreviewCommentsFragment.viewModel.setLoading(false)
                        previousValue = it
                    }
                }
            }
            settingsOwner.repeatOnLifecycle(Lifecycle.State.CREATED, block)
        }
        // Seeded like previousValue, so only a change of the max nesting level triggers a refresh.
        var previousLevel: Int = this.viewModel.settings.getCommentsMaxLevel().get()
        val levelFlow: Flow<Int> = this.viewModel.settings.getCommentsMaxLevel().asFlow()
        val levelOwner = viewLifecycleOwner
        levelOwner.lifecycleScope.launch {
            val block: suspend CoroutineScope.() -> Unit = {
                levelFlow.collect {
                    if (it != previousLevel) {
                        val currentViewModel = this@PreviewCommentsFragment.viewModel
                        with(currentViewModel.commentsDelegate) {
                            // Re-runs the refresh with the delegate's current state and loading
                            // value. If no comments state exists yet, both state arguments are
                            // null.
                            currentViewModel.refreshComments(commentsState.value?.first, commentsState.value?.second, loadingFlow.value, true)
                        }
                        previousLevel = it
                    }
                }
            }
            levelOwner.repeatOnLifecycle(Lifecycle.State.CREATED, block)
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RecyclerItemBinding {
        return RecyclerItemBinding.inflate(inflater, container)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A new converter is created on the next onBindingCreated; nothing here replaces the one
        // the adapter already holds.
        this.scrollHelper = null
    }

    /**
     * Returns true only when the user is signed in and is not the comment's author. If a token
     * exists but no user is loaded, it also returns true. In each false case the user first sees
     * either the sign-in prompt or a toast.
     */
    override fun isOwnComment(comment: Comment): Boolean {
        val token: Boolean = this.viewModel.authManager.hasToken()
        if (!token) {
            parentFragmentManager.showAuthRequired()
            return false
        }
        val currentUser: LibUser? = this.viewModel.authManager.user
        if (currentUser != null && comment.author.id == currentUser.id) {
            ToastUtils.showFragmentToast(this, Toast.create(
                "\u041D\u0435\u043B\u044C\u0437\u044F \u043E\u0446\u0435\u043D\u0438\u0432\u0430\u0442\u044C \u0441\u043E\u0431\u0441\u0442\u0432\u0435\u043D\u043D\u044B\u0439 \u043A\u043E\u043C\u043C\u0435\u043D\u0442\u0430\u0440\u0438\u0439"
            ))
            return false
        }
        return true
    }
}
