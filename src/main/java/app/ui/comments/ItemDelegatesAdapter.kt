package app.ui.comments

import app.adapter.PagesAdapter
import app.comments2.CommentsView
import app.html.spans.HtmlConverter
import com.hannesdorfmann.adapterdelegates4.dsl.DslViewBindingListAdapterDelegate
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
                DslViewBindingListAdapterDelegate(
                        viewBinding = BindingInflater,
                        predicate = ItemTypePredicate(),
                        adapter = MoreCommentsBinder(callback),
                        viewHolderFactory = ViewBindingInflater
                ),
                DslViewBindingListAdapterDelegate(
                        viewBinding = ReplyInflaterFactory,
                        predicate = ItemTypeMatcher(),
                        adapter = ShowMoreDelegate(callback),
                        viewHolderFactory = ParentInflaterFactoryB
                ),
                DslViewBindingListAdapterDelegate(
                        viewBinding = ReplyBindingFactory,
                        predicate = CommentItemPredicate(),
                        adapter = ConfigureButtonDelegate(callback),
                        viewHolderFactory = TertiaryViewInflater
                ),
                DslViewBindingListAdapterDelegate(
                        viewBinding = ShowAllBindingFactory,
                        predicate = BannerTypeCheck(),
                        adapter = ShowAllBinder(callback),
                        viewHolderFactory = ParentInflaterFactory
                ),
                DslViewBindingListAdapterDelegate(
                        viewBinding = ViewBindingInflater2,
                        predicate = ItemTypeFilter(),
                        adapter = CommentsClosedBinder(callback),
                        viewHolderFactory = ParentBindingFactory
                ),
                DslViewBindingListAdapterDelegate(
                        viewBinding = ItemBindingInflater,
                        predicate = HeaderItemPredicate(),
                        adapter = ProgressDelegate,
                        viewHolderFactory = PrimaryViewInflater
                ),
                DslViewBindingListAdapterDelegate(
                        viewBinding = CommentViewFactory,
                        predicate = ClosedCommentsTypeCheck(),
                        adapter = TextDelegateBinder,
                        viewHolderFactory = ParentViewInflater
                )
        )
)
