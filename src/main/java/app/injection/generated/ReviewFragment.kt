/*
 * Shows one review: a collapsing header with the related title, author, date, type, evaluation
 * face and vote buttons, above a RecyclerView that holds the review body and its comment thread.
 * Data comes from ReviewViewModel through three flows collected in onBindingCreated (one-shot
 * events, the review, the comment list) plus a loading LiveData. The header is rewritten on each
 * non-null review, and the list goes to a single delegation adapter. The CommentsView callbacks
 * become dialogs, router navigation with result listeners, or calls on viewModel.loader.
 * sourceHelper must be set before concatAdapter is first read, because the adapter is built lazily
 * from it.
 */
package app.injection.generated

import app.review.DispatchClickListener
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.navigation.findRouter
import com.github.terrakok.cicerone.androidx.FragmentScreen
import app.util.Formats
import com.google.android.gms.internal.measurement.z0_2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import comment.item.CommentItem
import app.ui.comments.MultiClickListener
import app.ui.comments.CommentDiffCallback
import app.ui.comments.DelegateFactory
import app.ui.comments.BindingInflater
import app.ui.comments.ItemTypePredicate
import app.ui.comments.ViewBindingInflater
import app.ui.comments.MoreCommentsBinder
import app.ui.comments.ReplyInflaterFactory
import app.ui.comments.ItemTypeMatcher
import app.ui.comments.ShowMoreDelegate
import app.ui.comments.ParentInflaterFactoryB
import app.ui.binding.CommentsDisabledBinding
import app.ui.comments.LoadingItemPredicate
import app.ui.comments.ConfigureButtonDelegate
import app.ui.comments.TertiaryViewInflater
import app.ui.comments.ViewBindingInflater2
import app.ui.comments.ItemTypeFilter
import app.ui.comments.CommentsClosedBinder
import app.ui.comments.ParentBindingFactory
import app.ui.comments.ItemBindingInflater
import app.ui.comments.HeaderItemPredicate
import app.ui.comments.ProgressDelegate
import app.ui.comments.PrimaryViewInflater
import app.ui.comments.ClosedCommentsTypeCheck
import app.ui.comments.TextDelegateBinder
import app.ui.comments.SecondaryViewInflater
import app.comments2.CommentsDelegate
import app.comments2.CommentsView
import app.comments2.ResultListener
import databinding.ReviewBinding
import app.ui.decoration.CommentDividerDecoration
import app.ui3.showAuthRequired
import app.ui3.showCommentsSettings
import app.ui3.showConfirmDialog
import app.ui3.showBlockUserDialog
import images.ImageLoader
import kotlinx.coroutines.flow.receiveAsFlow
import faq.FaqBottomSheet
import app.ui.delegates2.ItemClickDispatcher
import app.html.spans.HtmlConverter
import app.ignore.IgnoreEvent
import kotlinx.coroutines.launch
import app.listener.ClickHandler as ReviewClickHandler
import app.listener.ClickListener
import fragments.setFragmentResult
import app.report.ReportDialog
import content.ToolbarActionListener
import review.ReviewContentBindingFactory
import review.ReviewContentInitializer
import review.ReviewContentItemCheck
import review.ReviewContentLayoutInflater
import ui.details.ReviewItem
import richtext.RichTextFormatter
import ru.zenvavo.client.model.Toast
import ru.zenvavo.client.model.comment.Comment
import ru.zenvavo.client.model.media.VoteData
import ru.zenvavo.client.model.user.LibUser
import ru.zenvavo.ui.main.MainActivity
import ru.mangalib.lite.R
import screens.Screens
import app.util.StringUtils
import app.util.ToastUtils
import app.util.ViewEffects
import app.util.addRippleAnimator
import app.util.dpToPx
import app.util.dpToPxInt
import app.util.resolveThemeAttr
import app.util.withAlpha

/**
 * The binding comes from the base class's binding property and is cast to ReviewBinding at each
 * use. viewModels() scopes the view model to this fragment.
 */
class ReviewFragment : GeneratedFragmentBase<ReviewBinding>(), ToolbarActionListener, CommentsView {


    val viewModel: ReviewViewModel by viewModels()

    /**
     * Created in onBindingCreated and cleared in onDestroyView. buildConcatAdapter reads it with
     * !!, so it must be non-null when the adapter is first built.
     */
    private var sourceHelper: RichTextFormatter? = null

    /**
     * Built on first use from the fragment's context and passed to the comment delegate, so the
     * fragment must be attached when it is first read.
     */
    private val headerAdapter by lazy { HtmlConverter(requireContext(), false) }
    /**
     * Built once per fragment instance on its first read, which happens when the RecyclerView gets
     * its adapter. Later views of the same fragment reuse this adapter.
     */
    val concatAdapter by lazy { buildConcatAdapter() }

    /**
     * A hard reload refreshes only the comments; a soft one also asks the view model to load the
     * review again. Either way the comments reload with the current review id, source type and
     * source id, and the hard flag is passed on.
     */
    override fun reload(hard: Boolean) {
        if(!hard) {
            viewModel.load()
        }
        val vm = viewModel
        vm.loader.reloadComments(vm.reviewId, vm.sourceType, vm.sourceId, hard)
    }

    /**
     * Only code 14 is handled. It is sent when the edited review comes back: the list is emptied
     * first so stale rows are not shown, then the review loads again. Other keys and data are
     * ignored.
     */
    override fun onEventReceived(key: Int, data: Any) {
        if (key == 14) {
            concatAdapter.setItems(null)
            viewModel.load()
        }
    }

    /**
     * Inflates the layout without attaching it, then checks every required child. run returns
     * early at the first missing view, and missingId still holds that view's id at that point, so
     * the exception names exactly the view that failed.
     */
    override fun createBinding(i: LayoutInflater, p: ViewGroup?): ReviewBinding {
        val view = i.inflate(R.layout.fragment_review, p, false)
        var missingId = 0
        // Looks up a required child view and remembers its id for the error message
        fun <T : View> find(id: Int): T? {
            missingId = id
            @Suppress("UNCHECKED_CAST")
            return z0_2.G(id, view) as T?
        }
        run {
            val appbar = find<AppBarLayout>(R.id.appbar) ?: return@run
            val buttonComments = find<MaterialButton>(R.id.button_comments) ?: return@run
            val buttonEdit = find<MaterialButton>(R.id.button_edit) ?: return@run
            val buttonReport = find<MaterialButton>(R.id.button_report) ?: return@run
            val buttonViews = find<MaterialButton>(R.id.button_views) ?: return@run
            val buttonVoteDown = find<MaterialButton>(R.id.button_vote_down) ?: return@run
            val buttonVoteUp = find<MaterialButton>(R.id.button_vote_up) ?: return@run
            // Some views are only checked for presence and are not stored in the binding. A
            // missing one still fails the whole inflation.
            find<CollapsingToolbarLayout>(R.id.collapsingToolbar) ?: return@run
            val constraintLayout = find<ConstraintLayout>(R.id.constraintLayout) ?: return@run
            val imageViewBackground = find<ImageView>(R.id.imageView_background) ?: return@run
            val imageViewEvaluation = find<ImageView>(R.id.imageView_evaluation) ?: return@run
            find<ImageView>(R.id.imageView_type) ?: return@run
            val layoutBottom = find<ConstraintLayout>(R.id.layout_bottom) ?: return@run
            find<LinearLayout>(R.id.linearLayout_author) ?: return@run
            find<LinearLayout>(R.id.linearLayout_info) ?: return@run
            val progressBar = find<CircularProgressIndicator>(R.id.progressBar) ?: return@run
            val recyclerView = find<RecyclerView>(R.id.recyclerView) ?: return@run
            val textViewAuthor = find<TextView>(R.id.textView_author) ?: return@run
            val textViewDate = find<TextView>(R.id.textView_date) ?: return@run
            val textViewEvaluation = find<TextView>(R.id.textView_evaluation) ?: return@run
            val textViewRelated = find<TextView>(R.id.textView_related) ?: return@run
            val textViewType = find<TextView>(R.id.textView_type) ?: return@run
            val textViewVotesDown = find<TextView>(R.id.textView_votes_down) ?: return@run
            val textViewVotesUp = find<TextView>(R.id.textView_votes_up) ?: return@run
            val toolbar = find<MaterialToolbar>(R.id.toolbar) ?: return@run
            find<View>(R.id.view7) ?: return@run
            // The root is cast to CoordinatorLayout, so the layout's root element must be one.
            return ReviewBinding(
                view as CoordinatorLayout,
                appbar, buttonComments, buttonEdit, buttonReport,
                buttonViews, buttonVoteDown, buttonVoteUp, constraintLayout,
                imageViewBackground, imageViewEvaluation, layoutBottom, progressBar, recyclerView,
                textViewAuthor, textViewDate, textViewEvaluation, textViewRelated, textViewType,
                textViewVotesDown, textViewVotesUp, toolbar
            )
        }
        // Reached only when one of the lookups above returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Order matters here. sourceHelper is set first because assigning the RecyclerView adapter
     * below reads concatAdapter, whose lazy builder needs the formatter.
     */
    override fun onBindingCreated(inflater: LayoutInflater, p: ViewGroup?, savedInstanceState: Bundle?) {
        sourceHelper = RichTextFormatter(requireContext())
        val b = binding as ReviewBinding
        // On each inset change, the toolbar is pushed below the top inset and the background
        // image's minimum height grows by the same amount. For example, if 270.dpToPxInt() gives
        // 540 and the top inset is 48, the minimum height becomes 588.
        addInsetsListener(b.root, 7) { _, insets, _ ->
            (binding as ReviewBinding).toolbar.updatePadding(top = insets.top)
            (binding as ReviewBinding).imageViewBackground.minimumHeight = 270.dpToPxInt() + insets.top
        }

        // The content stays hidden behind the progress indicator until loadingState reports false.
        setLoading(true)
        (binding as ReviewBinding).toolbar.apply {
            setNavigationIcon(R.drawable.ic_home_up_indicator)
            setNavigationIconTint(resolveThemeAttr(requireContext(), R.attr.textColor))
            setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
            // The toolbar background starts fully transparent.
            background.alpha = 0
        }
        (binding as ReviewBinding).buttonReport.apply {
            addRippleAnimator(customColor = withAlpha(resolveThemeAttr(requireContext(), R.attr.red), 76), startValue = 0.97f)
        }
        (binding as ReviewBinding).buttonEdit.apply {
            ViewEffects.animateOnTouch(this, scale = 0.97f)
        }
        (binding as ReviewBinding).appbar.addOnOffsetChangedListener(AppBarAlphaListener(binding as ReviewBinding))
        (binding as ReviewBinding).imageViewBackground.foreground = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(
                withAlpha(resolveThemeAttr(requireContext(), R.attr.colorBackground), 88),
                withAlpha(resolveThemeAttr(requireContext(), R.attr.colorBackground), 158),
                withAlpha(resolveThemeAttr(requireContext(), R.attr.colorBackground), 210),
                withAlpha(resolveThemeAttr(requireContext(), R.attr.colorBackground), 230),
            )
        )
        (binding as ReviewBinding).buttonReport.setOnClickListener(DispatchClickListener(3, this))
        (binding as ReviewBinding).buttonEdit.setOnClickListener(ClickHandler(0, this))
        (binding as ReviewBinding).buttonViews.setOnClickListener(ItemClickDispatcher(this, 15, binding as ReviewBinding))
        (binding as ReviewBinding).buttonComments.setOnClickListener(MultiClickListener(this, 9, binding as ReviewBinding))
        (binding as ReviewBinding).recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(CommentDividerDecoration(requireContext()))
            setHasFixedSize(true)
            adapter = concatAdapter
        }
        ViewEffects.animateOnTouch((binding as ReviewBinding).buttonViews)
        ViewEffects.animateOnTouch((binding as ReviewBinding).buttonComments)
        ViewEffects.bindEnabledAnimated((binding as ReviewBinding).buttonVoteUp, viewModel.progressVisible, viewLifecycleOwner, disabledAlpha = 0.5f)
        ViewEffects.bindEnabledAnimated((binding as ReviewBinding).buttonVoteDown, viewModel.progressHidden, viewLifecycleOwner, disabledAlpha = 0.5f)

        // receiveAsFlow hands each event from the channel to a single collector once, so a
        // received toast is consumed and is not replayed when the view is recreated.
        val events = viewModel.events.receiveAsFlow()
        val eventsOwner = viewLifecycleOwner
        eventsOwner.lifecycleScope.launch {
            // Collection starts when the view lifecycle reaches CREATED and is cancelled when that
            // view is destroyed.
            eventsOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                events.collect { event ->
                    if (event is Toast) {
                        ToastUtils.show(this@ReviewFragment, event, bottomOffset = 58f.dpToPx())
                    } else if (event is IgnoreEvent && requireActivity() is MainActivity) {
                        requireActivity().setFragmentResult("ignore_list", event)
                        requireActivity().setFragmentResult("profile_" + event.user.id, event.ignore)
                    }
                }
            }
        }
        // Only false is acted on; a later true does not bring the progress indicator back.
        viewModel.loadingState.observe(viewLifecycleOwner) {
            if (!it) {
                setLoading(false)
            }
        }
        val reviewFlow = viewModel.reviewState
        val reviewOwner = viewLifecycleOwner
        reviewOwner.lifecycleScope.launch {
            reviewOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                reviewFlow.collect { review ->
                    if (review != null) {
                        val media = review.media
                        (binding as ReviewBinding).textViewRelated.text = media.name
                        (binding as ReviewBinding).textViewAuthor.text = review.user.username
                        (binding as ReviewBinding).textViewDate.text = Formats.date(review.updatedAt)
                        (binding as ReviewBinding).textViewType.text = review.kind.second
                        val votes = review.category
                        (binding as ReviewBinding).textViewEvaluation.text = votes.second
                        // With no signed-in user the left side is null, so the review counts as
                        // someone else's and only Report is shown.
                        val isOwnReview = viewModel.authManager.user?.id == review.user.id
                        (binding as ReviewBinding).buttonEdit.isVisible = isOwnReview
                        (binding as ReviewBinding).buttonReport.isVisible = !isOwnReview
                        setVotes(review.votes)
                        // parseReview hands the views count in as upVotes and the comments count as downVotes.
                        (binding as ReviewBinding).buttonViews.text = review.upVotes.toString()
                        (binding as ReviewBinding).buttonComments.text = review.downVotes.toString()
                        // The first element of category picks the face icon, and the second is the
                        // label shown above. Any value other than positive or negative falls to
                        // the neutral face.
                        val icon = when (votes.first) {
                            "positive" -> R.drawable.ic_face_smile
                            "negative" -> R.drawable.ic_face_frown
                            else -> R.drawable.ic_face_meh
                        }
                        (binding as ReviewBinding).imageViewEvaluation.setImageResource(icon)
                        // The same value picks the icon tint: green, red, or the secondary text
                        // color.
                        val color = when (votes.first) {
                            "positive" -> resolveThemeAttr(requireContext(), R.attr.green)
                            "negative" -> resolveThemeAttr(requireContext(), R.attr.red)
                            else -> resolveThemeAttr(requireContext(), R.attr.textColorSecondary)
                        }
                        (binding as ReviewBinding).imageViewEvaluation.imageTintList = ColorStateList.valueOf(color)
                        // The headline image is preferred, and the media cover is used when it is
                        // null. The click listeners below are rebound on every emission, so each
                        // click carries the latest review object.
                        ImageLoader.load(review.headline ?: media.imageUrl, (binding as ReviewBinding).imageViewBackground)

                        (binding as ReviewBinding).textViewAuthor.setOnClickListener(ClickListener(this@ReviewFragment, 23, review))
                        (binding as ReviewBinding).textViewRelated.setOnClickListener(ItemClickDispatcher(this@ReviewFragment, 16, review))
                        (binding as ReviewBinding).buttonVoteUp.setOnClickListener(MultiClickListener(this@ReviewFragment, 10, review))
                        (binding as ReviewBinding).buttonVoteDown.setOnClickListener(ReviewClickHandler(this@ReviewFragment, 17, review))
                    }
                }
            }
        }
        // Registered once the view model's reviewId is known; the listener renews itself after
        // each result.
        listenReviewEvents()
        val comments = viewModel.state
        val commentsOwner = viewLifecycleOwner
        commentsOwner.lifecycleScope.launch {
            commentsOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                comments.collect {
                    // AsyncListDifferDelegationAdapter diffs each new list with ReviewDiffCallback
                    // off the main thread before the rows change.
                    concatAdapter.setItems(it)
                }
            }
        }

    }

    /**
     * The review saved in its editor reaches onEventReceived (code 14) under "review_<id>"; the
     * router hands each result once, so this listens again.
     */
    private fun listenReviewEvents() {
        findRouter(this).setResultListener("review_" + viewModel.reviewId) {
            listenReviewEvents()
            onEventReceived(14, it)
        }
    }

    /**
     * The header, list and bottom bar share one visibility, and the progress indicator takes the
     * opposite one.
     */
    fun setLoading(loading: Boolean) {
        (binding as ReviewBinding).constraintLayout.isVisible = !loading
        (binding as ReviewBinding).recyclerView.isVisible = !loading
        (binding as ReviewBinding).layoutBottom.isVisible = !loading
        (binding as ReviewBinding).progressBar.isVisible = loading
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared with the view; the next onBindingCreated creates a new one.
        sourceHelper = null
    }

    /**
     * For each row, the delegates are tried in the order given here. The first renders the review
     * body with sourceHelper; it is followed by the rules row, the comment row and the remaining
     * row types, each selected by its own predicate.
     */
    private fun buildConcatAdapter() = AsyncListDifferDelegationAdapter(
        ReviewDiffCallback(),
        adapterDelegateViewBinding(ReviewContentBindingFactory, ReviewContentItemCheck(), ReviewContentLayoutInflater, ReviewContentInitializer(sourceHelper!!)),
        DelegateFactory.createRulesDelegate(viewModel.flowPreferences, this, true),
        DelegateFactory.createCommentDelegate(this, headerAdapter, viewModel.authManager, this),
        adapterDelegateViewBinding(viewBinding = BindingInflater, on = ItemTypePredicate(), block = MoreCommentsBinder(this), layoutInflater = ViewBindingInflater),
        adapterDelegateViewBinding(viewBinding = ReplyInflaterFactory, on = ItemTypeMatcher(), block = ShowMoreDelegate(this), layoutInflater = ParentInflaterFactoryB),
        adapterDelegateViewBinding(viewBinding = { inflater: LayoutInflater, parent: ViewGroup -> CommentsDisabledBinding.inflate(inflater, parent) }, on = LoadingItemPredicate(), block = ConfigureButtonDelegate(this), layoutInflater = TertiaryViewInflater),
        adapterDelegateViewBinding(viewBinding = ViewBindingInflater2, on = ItemTypeFilter(), block = CommentsClosedBinder(this), layoutInflater = ParentBindingFactory),
        adapterDelegateViewBinding(viewBinding = ItemBindingInflater, on = HeaderItemPredicate(), block = ProgressDelegate, layoutInflater = PrimaryViewInflater),
        // The "no comments yet" row.
        adapterDelegateViewBinding(viewBinding = ViewBindingInflater2, on = ClosedCommentsTypeCheck(), block = TextDelegateBinder, layoutInflater = SecondaryViewInflater))

    /**
     * Row identity: typed comments match by comment id, review content rows by title, and any
     * other pair by exact class. Two rows of the same other class therefore count as the same
     * item.
     */
    class ReviewDiffCallback : CommentDiffCallback() {
        override fun isSameItem(oldItem: CommentItem, newItem: CommentItem): Boolean {
            return if ((oldItem is CommentItem.TypedCommentItem) && (newItem is CommentItem.TypedCommentItem)) {
                oldItem.comment.id == newItem.comment.id
            } else {
                if ((oldItem is ReviewItem.Content) && (newItem is ReviewItem.Content)) {
                    oldItem.title == newItem.title
                } else {
                    oldItem.javaClass == newItem.javaClass
                }
            }
        }

        // A pair of content rows returns a non-null payload, so a changed content row is rebound
        // with that payload instead of being replaced. Any other pair defers to the base rules.
        override fun diffPayload(oldItem: CommentItem, newItem: CommentItem): Unit? {
            return if ((oldItem is ReviewItem.Content) && (newItem is ReviewItem.Content)) {
                Unit
            } else {
                super.diffPayload(oldItem, newItem)
            }
        }

    }

    /**
     * The screen key profile_<id> is the same key that ignore events are posted under.
     */
    override fun showUserProfile(user: LibUser) {
        val router = findRouter(this)
        val key = "profile_" + user.id
        router.navigateTo(FragmentScreen(key, false) { app.profile.ProfileFragment.newInstance(user) })
    }

    /**
     * userVote 1 marks an up vote and 0 a down vote; any other value highlights neither button.
     * Counts above zero are colored green or red whatever the user's own vote is. Example: upvotes
     * 3, downvotes 0 and userVote 1 give a green 3, a green up icon on a green background at alpha
     * 20, and a secondary-colored 0 next to a transparent down button.
     */
    fun setVotes(data: VoteData) {
        val userVote = data.userVote
        val green = resolveThemeAttr(requireContext(), R.attr.green)
        val red = resolveThemeAttr(requireContext(), R.attr.red)
        val upVotesColor = if (data.upvotes > 0) green else resolveThemeAttr(requireContext(), R.attr.textColorSecondary)
        val downVotesColor = if (data.downvotes > 0) red else resolveThemeAttr(requireContext(), R.attr.textColorSecondary)
        val upVotesIconColor = if (userVote == 1) green else resolveThemeAttr(requireContext(), R.attr.textColorSecondary)
        val downVotesIconColor = if (userVote == 0) red else resolveThemeAttr(requireContext(), R.attr.textColorSecondary)
        (binding as ReviewBinding).textViewVotesUp.text = data.upvotes.toString()
        (binding as ReviewBinding).textViewVotesUp.setTextColor(upVotesColor)
        val buttonUpVoteContainer = (binding as ReviewBinding).buttonVoteUp
        buttonUpVoteContainer.iconTint = ColorStateList.valueOf(upVotesIconColor)
        buttonUpVoteContainer.backgroundTintList = if (userVote != 1) ColorStateList.valueOf(Color.TRANSPARENT) else ColorStateList.valueOf(green).withAlpha(20)
        val buttonDownVoteContainer = (binding as ReviewBinding).buttonVoteDown
        buttonDownVoteContainer.iconTint = ColorStateList.valueOf(downVotesIconColor)
        buttonDownVoteContainer.backgroundTintList = if (userVote != 0) ColorStateList.valueOf(Color.TRANSPARENT) else ColorStateList.valueOf(red).withAlpha(20)
        (binding as ReviewBinding).textViewVotesDown.text = data.downvotes.toString()
        (binding as ReviewBinding).textViewVotesDown.setTextColor(downVotesColor)
    }

    /**
     * Opens the comments settings, backed by the view model's preferences.
     */
    override fun hideError() {
        requireActivity().showCommentsSettings(viewModel.flowPreferences)
    }

    override fun showLoading(showLoading: Boolean) = setLoading(showLoading)

    /** The thread header's "show all": the comments load again from the start. */
    override fun onActionClick() = reload(true)

    override fun showEmpty() {

    }

    /**
     * Retries with a soft reload, so both the review and the comments are requested again.
     */
    override fun showError() {
        reload(false)
    }

    /**
     * Returns true only when the user is signed in and is not the comment's author. A signed-out
     * user gets the auth prompt and an author gets a toast; both cases return false. A signed-in
     * session with no user object passes.
     */
    override fun isOwnComment(comment: Comment): Boolean {
        if (!viewModel.authManager.isAuthorized) {
            parentFragmentManager.showAuthRequired()
            return false
        } else if (viewModel.authManager.user != null && comment.author.id == viewModel.authManager.user?.id) {
            ToastUtils.show(this, Toast.create("Нельзя оценивать собственный комментарий"))
            return false
        }
        return true
    }

    /**
     * Opens the FAQ bottom sheet on a fixed article, passed through the articleSlug argument.
     */
    override fun showCommentsList() {
        FaqBottomSheet().apply { arguments = Bundle().apply {  putString("articleSlug", "37--obshhie-pravila-saita-priciny-banov") } }.show(childFragmentManager, "FAQBottomSheet")
    }

    /**
     * Opens ReportDialog for the given comment, identified by its id together with fixed type and
     * model arguments.
     */
    override fun openReplies(parentComment: Comment) {
        val detailsDialog = ReportDialog()
        detailsDialog.arguments = Bundle().apply {
            putLong("targetId", parentComment.id)
            putString("type", "social_comments")
            putString("model", "comments")
        }
        detailsDialog.show(childFragmentManager, "ReportDialog")
    }

    override fun setCommentLiked(comment: Comment, isLiked: Boolean) {
        viewModel.loader.updateCommentState(comment, isLiked)
    }

    /**
     * Requires sign-in. The result listener is registered before navigating, under a key built
     * from the review id, so the form's result reaches CommentResultHandler. The comment may be
     * null and is passed to the form as it is.
     */
    override fun deleteComment(comment: Comment?) {
        if (!viewModel.authManager.isAuthorized) {
            parentFragmentManager.showAuthRequired()
        } else {
            val resultId = "comment_form_${this.viewModel.reviewId}"
            findRouter(this).setResultListener(resultId, CommentResultHandler(this))
            findRouter(this).navigateTo(Screens.commentForm(resultId, this.viewModel.sourceId, this.viewModel.sourceType, this.viewModel.reviewId, comment))
        }
    }

    override fun editComment(comment: Comment) {
        // Copies an absolute link to this comment, built from the source type, the review id and
        // the comment id.
        val targetUrl = "/${viewModel.sourceType}/${viewModel.reviewId}?comment_id=${comment.id}"
        StringUtils.copyToClipboard("https://test-front.app.example/ru${targetUrl}")
    }

    /**
     * Here the result key uses the comment id rather than the review id, and no sign-in check is
     * made before opening the form.
     */
    override fun replyToComment(comment: Comment) {
        val resultId = "comment_form_${comment.id}"
        findRouter(this).setResultListener(resultId, ResultListener(this, 2))
        findRouter(this).navigateTo(Screens.commentForm(resultId, this.viewModel.sourceId, this.viewModel.sourceType, this.viewModel.reviewId, comment))
    }

    override fun voteComment(
        commentId: Long,
        rating: Int,
        progressFlow: MutableLiveData<Boolean>,
        onStart: () -> Unit,
        onSuccess: (VoteData) -> Unit,
    ) {
        // The progress LiveData and both callbacks are passed to the view model unchanged.
        viewModel.vote(commentId, rating, progressFlow, onStart, onSuccess)
    }

    /**
     * Asks for a reason first. The block call runs only from the dialog's callback, with the
     * reason given there.
     */
    override fun openUserProfile(user: LibUser) {
        requireActivity().showBlockUserDialog(null) { reason ->
            viewModel.loader.blockUser(user, reason)
        }
    }

    /**
     * Deletion runs only from the confirm dialog's action, with the view model's source id.
     */
    override fun reportComment(comment: Comment) {
        requireActivity().showConfirmDialog(getString(R.string.delete_comment_content), R.string.delete) {
            val vm = viewModel
            vm.loader.deleteComment(comment, vm.sourceId)
        }
    }

    /**
     * Events delivered here are ignored.
     */
    override fun onEvent(data: Any) {

    }

}
