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
        lifecycleOwner: BaseFragment<*>,
        flowPreferences: SettingsStore,
        authManager: AuthManager,
        htmlConverter: HtmlConverter?
) : PagesAdapter<CommentItem>(
        CommentDiffCallback(),
        *arrayOf(
                createRulesDelegate(flowPreferences, callback, isReview = false),
                createCommentDelegate(lifecycleOwner, htmlConverter, authManager, callback),
                adapterDelegateViewBinding(
                        viewBinding = BindingInflater,
                        on = ItemTypePredicate(),
                        block = MoreCommentsBinder(callback),
                        layoutInflater = ViewBindingInflater
                ),
                adapterDelegateViewBinding(
                        viewBinding = ReplyInflaterFactory,
                        on = ItemTypeMatcher(),
                        block = ShowMoreDelegate(callback),
                        layoutInflater = ParentInflaterFactoryB
                ),
                adapterDelegateViewBinding(
                        viewBinding = ReplyBindingFactory,
                        on = CommentItemPredicate(),
                        block = ConfigureButtonDelegate(callback),
                        layoutInflater = TertiaryViewInflater
                ),
                adapterDelegateViewBinding(
                        viewBinding = ShowAllBindingFactory,
                        on = BannerTypeCheck(),
                        block = ShowAllBinder(callback),
                        layoutInflater = ParentInflaterFactory
                ),
                adapterDelegateViewBinding(
                        viewBinding = ViewBindingInflater2,
                        on = ItemTypeFilter(),
                        block = CommentsClosedBinder(callback),
                        layoutInflater = ParentBindingFactory
                ),
                adapterDelegateViewBinding(
                        viewBinding = ItemBindingInflater,
                        on = HeaderItemPredicate(),
                        block = ProgressDelegate,
                        layoutInflater = PrimaryViewInflater
                ),
                adapterDelegateViewBinding(
                        viewBinding = CommentViewFactory,
                        on = ClosedCommentsTypeCheck(),
                        block = TextDelegateBinder,
                        layoutInflater = ParentViewInflater
                )
        )
) {

    /** Shows [items]; the list is diffed against the current one off the main thread. */
    fun submitItems(items: List<CommentItem>?) {
        this.items = items
    }
}
