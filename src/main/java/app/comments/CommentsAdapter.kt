/*
 * Builds the comments list adapter from seven view-binding delegates, one per kind of CommentState
 * entry. List updates are diffed asynchronously with CommentDiffCallback. Each delegate pairs a
 * binding factory, an item predicate, an inflater provider and an init block, and the fragment
 * fills every callback role.
 */
package app.comments

import app.html.spans.HtmlConverter
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import comments.UserCommentsFragment

internal class CommentsAdapter(
    callback: UserCommentsFragment,
    lifecycleOwner: UserCommentsFragment,
    listener: UserCommentsFragment,
    htmlConverter: HtmlConverter
) : AsyncListDifferDelegationAdapter<CommentState>(
    CommentDiffCallback(),
    adapterDelegateViewBinding(
        CommentItemBinder,
        IsCommentItemPredicate(),
        ParentViewInflater,
        CommentAdapterDelegateInit(lifecycleOwner, htmlConverter, callback)
    ),
    adapterDelegateViewBinding(SearchBindingFactory, IsFooterItemPredicate(), ParentViewInflaterExtra, SearchBinder(callback)),
    adapterDelegateViewBinding(CommentHeaderInflater, ButtonItemMatcher(), ParentViewInflater2, FilterButtonsBinder(callback)),
    adapterDelegateViewBinding(ErrorBindingFactory, ErrorItemMatcher(), GridViewInflater, ErrorViewBinder(listener)),
    adapterDelegateViewBinding(ProgressBindingFactory, IsProgressItemPredicate(), ParentViewInflaterAlt, ProgressDelegateInit),
    adapterDelegateViewBinding(ParentBindingFactory, HeaderItemMatcher(), ListViewInflater, NoOpDelegateInit),
    adapterDelegateViewBinding(ViewInflater, TextItemMatcher(), ItemViewInflater, TitleDelegate)
)
