/*
 * Builds the adapter delegates for the comments list. Each delegate pairs a binding inflater, a
 * predicate that picks which list entries it handles, a LayoutInflater provider and a setup block
 * that runs once per created holder. The rules header is typed for SeparatorItem and filtered by
 * EntryTypeMatcher; the comment row is typed for TypedCommentItem and filtered by
 * VoteItemPredicate.
 */
package app.ui.comments

import session.AuthManager
import app.ui.BaseFragment
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import app.ui.binding.CommentItemBinding
import app.ui.binding.RulesBinding
import comment.item.CommentItem
import app.comments2.CommentsView
import app.client.SettingsStore
import app.html.spans.HtmlConverter

object DelegateFactory {

    fun createRulesDelegate(
        flowPreferences: SettingsStore,
        callback: CommentsView,
        ratingEnabled: Boolean
    ): AdapterDelegate<List<CommentItem>> {
        // ratingEnabled becomes RulesDelegate's visible flag, which shows or hides the header
        // title.
        val initializer = RulesDelegate(flowPreferences, callback, ratingEnabled)
        val predicate = EntryTypeMatcher
        return adapterDelegateViewBinding<CommentItem.SeparatorItem, CommentItem, RulesBinding>(
            CommentHeaderBinderFactory,
            predicate,
            ParentInflaterFactoryC,
            initializer
        )
    }

    fun createCommentDelegate(
        lifecycleOwner: BaseFragment<*>,
        spanner: HtmlConverter,
        authManager: AuthManager,
        callback: CommentsView
    ): AdapterDelegate<List<CommentItem>> {
        val initializer = CommentDelegate(lifecycleOwner, spanner, authManager, callback)
        // The predicate must accept only TypedCommentItem, because the delegate's holder casts its
        // item to that type.
        val predicate = VoteItemPredicate()
        return adapterDelegateViewBinding<CommentItem.TypedCommentItem, CommentItem, CommentItemBinding>(
            CommentBindingFactory,
            predicate,
            SecondaryViewInflater,
            initializer
        )
    }
}
