package app.ui.comments

import app.adapter.PagesAdapter
import app.comments2.CommentsView
import app.html.spans.HtmlConverter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import app.client.SettingsStore
import app.ui.BaseFragment
import comment.item.CommentItem
import session.AuthManager

/**
 * Adapter for the comments list. Each delegate pairs a view binding inflater, a predicate that
 * picks the items it handles, a binder and a view holder factory, so every CommentItem kind shown
 * needs a delegate whose predicate accepts it.
 */
class ItemDelegatesAdapter(
        callback: CommentsView,
        lifecycleOwner: BaseFragment,
        flowPreferences: SettingsStore,
        authManager: AuthManager,
        htmlConverter: HtmlConverter?
) : PagesAdapter<CommentItem>(
        diffCallback = CommentDiffCallback(),
        delegates = arrayOf(
                createRulesDelegate(flowPreferences, callback, isReview = false),
                createCommentDelegate(lifecycleOwner, htmlConverter, authManager, callback),
                adapterDelegateViewBinding(
                        viewBinding = BindingInflater,
                        predicate = ItemTypePredicate(),
                        viewHolderFactory = ViewBindingInflater,
                        adapter = MoreCommentsBinder(callback)
                ),
                adapterDelegateViewBinding(
                        viewBinding = ReplyInflaterFactory,
                        predicate = ItemTypeMatcher(),
                        viewHolderFactory = ParentInflaterFactoryB,
                        adapter = ShowMoreDelegate(callback)
                ),
                adapterDelegateViewBinding(
                        viewBinding = ReplyBindingFactory,
                        predicate = CommentItemPredicate(),
                        viewHolderFactory = TertiaryViewInflater,
                        adapter = ConfigureButtonDelegate(callback)
                ),
                adapterDelegateViewBinding(
                        viewBinding = ShowAllBindingFactory,
                        predicate = BannerTypeCheck(),
                        viewHolderFactory = ParentInflaterFactory,
                        adapter = ShowAllBinder(callback)
                ),
                adapterDelegateViewBinding(
                        viewBinding = ViewBindingInflater2,
                        predicate = ItemTypeFilter(),
                        viewHolderFactory = ParentBindingFactory,
                        adapter = CommentsClosedBinder(callback)
                ),
                adapterDelegateViewBinding(
                        viewBinding = ItemBindingInflater,
                        predicate = HeaderItemPredicate(),
                        viewHolderFactory = PrimaryViewInflater,
                        adapter = ProgressDelegate
                ),
                adapterDelegateViewBinding(
                        viewBinding = CommentViewFactory,
                        predicate = ClosedCommentsTypeCheck(),
                        viewHolderFactory = ParentViewInflater,
                        adapter = TextDelegateBinder
                )
        )
)
