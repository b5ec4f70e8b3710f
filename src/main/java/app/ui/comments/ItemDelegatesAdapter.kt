/*
 * Assembles the comment list adapter as a PagesAdapter over CommentItem, using a
 * CommentDiffCallback and nine delegates. Each delegate pairs a predicate that selects its row
 * type with a binding inflater, a layout-inflater factory and a binder that wires the row to the
 * CommentsView callback. Two delegates come from DelegateFactory, and the other seven are built
 * inline with the AdapterDelegates view-binding DSL. The array is spread into the superclass's
 * varargs. The constructor arguments are used only to build these delegates, and rows change only
 * when submitItems assigns a new list.
 */
package app.ui.comments

import app.adapter.PagesAdapter
import app.comments2.CommentsView
import app.html.spans.HtmlConverter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import app.client.SettingsStore
import app.ui.BaseFragment
import app.ui.binding.BranchHeaderBinding
import app.ui.binding.ButtonItemBinding
import app.ui.binding.CommentsDisabledBinding
import app.ui.binding.ItemLabelBinding
import app.ui.binding.LoadingButtonBinding
import app.ui.binding.LoadingItemBinding
import comment.item.CommentItem
import session.AuthManager

/**
 * htmlConverter is typed nullable but is forced with !! when the comment delegate is built, so
 * passing null throws NullPointerException during construction. The rules delegate is created with
 * false as its last argument. EmptyItem and TextCountItem rows share the ItemLabelBinding inflater
 * ViewBindingInflater2 but use different predicates, binders and layout-inflater factories.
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
                DelegateFactory.createRulesDelegate(flowPreferences, callback, false),
                DelegateFactory.createCommentDelegate(lifecycleOwner, htmlConverter!!, authManager, callback),
                adapterDelegateViewBinding<CommentItem.CommentEntryItem, CommentItem, ButtonItemBinding>(
                        viewBinding = BindingInflater,
                        on = ItemTypePredicate(),
                        block = MoreCommentsBinder(callback),
                        layoutInflater = ParentInflaterFactoryC
                ),
                adapterDelegateViewBinding<CommentItem.StateItem, CommentItem, LoadingButtonBinding>(
                        viewBinding = ReplyInflaterFactory,
                        on = { item, _, _ -> item is CommentItem.StateItem },
                        block = ShowMoreDelegate(callback),
                        layoutInflater = ParentInflaterFactoryB
                ),
                // The comments-off row (LoadingItem, see CommentsViewModel2): its button opens their settings.
                adapterDelegateViewBinding<CommentItem.LoadingItem, CommentItem, CommentsDisabledBinding>(
                        viewBinding = { inflater, parent -> CommentsDisabledBinding.inflate(inflater, parent) },
                        on = LoadingItemPredicate(),
                        block = ConfigureButtonDelegate(callback),
                        layoutInflater = TertiaryViewInflater
                ),
                adapterDelegateViewBinding<CommentItem.BaseItem, CommentItem, BranchHeaderBinding>(
                        viewBinding = ShowAllBindingFactory,
                        on = BannerTypeCheck(),
                        block = ShowAllBinder(callback),
                        layoutInflater = ParentInflaterFactory
                ),
                adapterDelegateViewBinding<CommentItem.EmptyItem, CommentItem, ItemLabelBinding>(
                        viewBinding = ViewBindingInflater2,
                        on = ItemTypeFilter(),
                        block = CommentsClosedBinder(callback),
                        layoutInflater = ParentBindingFactory
                ),
                adapterDelegateViewBinding<CommentItem.ToggleItem, CommentItem, LoadingItemBinding>(
                        viewBinding = ItemBindingInflater,
                        on = HeaderItemPredicate(),
                        block = ProgressDelegate,
                        layoutInflater = PrimaryViewInflater
                ),
                adapterDelegateViewBinding<CommentItem.TextCountItem, CommentItem, ItemLabelBinding>(
                        viewBinding = ViewBindingInflater2,
                        on = ClosedCommentsTypeCheck(),
                        block = TextDelegateBinder,
                        layoutInflater = SecondaryViewInflater
                )
        )
) {

    /** Shows [items]; the list is diffed against the current one off the main thread. */
    fun submitItems(items: List<CommentItem>?) {
        // Hands the list, null included, straight to the inherited items property; any comparison
        // or clearing is done there, not here.
        this.items = items
    }
}
