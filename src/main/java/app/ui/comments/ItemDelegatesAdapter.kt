package app.ui.comments

import app.adapter.AdapterDelegate
import app.comments2.CommentsView
import app.html.spans.HtmlConverter
import app.pages.PagesAdapter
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
                AdapterDelegate(
                        viewBinding = BindingInflater,
                        predicate = ItemTypePredicate(),
                        adapter = MoreCommentsBinder(callback),
                        viewHolderFactory = ViewBindingInflater
                ),
                AdapterDelegate(
                        viewBinding = ReplyInflaterFactory,
                        predicate = ItemTypeMatcher(),
                        adapter = ShowMoreDelegate(callback),
                        viewHolderFactory = ParentInflaterFactoryB
                ),
                AdapterDelegate(
                        viewBinding = ReplyBindingFactory,
                        predicate = CommentItemPredicate(),
                        adapter = ConfigureButtonDelegate(callback),
                        viewHolderFactory = TertiaryViewInflater
                ),
                AdapterDelegate(
                        viewBinding = ShowAllBindingFactory,
                        predicate = BannerTypeCheck(),
                        adapter = ShowAllBinder(callback),
                        viewHolderFactory = ParentInflaterFactory
                ),
                AdapterDelegate(
                        viewBinding = ViewBindingInflater2,
                        predicate = ItemTypeFilter(),
                        adapter = CommentsClosedBinder(callback),
                        viewHolderFactory = ParentBindingFactory
                ),
                AdapterDelegate(
                        viewBinding = ItemBindingInflater,
                        predicate = HeaderItemPredicate(),
                        adapter = ProgressDelegate,
                        viewHolderFactory = PrimaryViewInflater
                ),
                AdapterDelegate(
                        viewBinding = CommentViewFactory,
                        predicate = ClosedCommentsTypeCheck(),
                        adapter = TextDelegateBinder,
                        viewHolderFactory = ParentViewInflater
                )
        )
)
