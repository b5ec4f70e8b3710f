package app.comments

import app.html.spans.HtmlConverter
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import comments.UserCommentsFragment

/**
 * The same fragment is passed in three roles. Each delegate pairs a binding factory, an item-type
 * predicate, holder setup and an inflater source. Every item type in the list must be matched by
 * one of these predicates. Diffing uses CommentDiffCallback.
 */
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
    adapterDelegateViewBinding(FilterBinding, IsFooterItemPredicate(), ParentViewInflaterExtra, SearchBinder(callback)),
    adapterDelegateViewBinding(ItemViewInflater, ButtonItemMatcher(), ParentViewInflater2, FilterButtonsBinder(callback)),
    adapterDelegateViewBinding(ErrorBindingFactory, ErrorItemMatcher(), ErrorViewInflater, ErrorViewBinder(listener)),
    adapterDelegateViewBinding(ProgressBindingFactory, IsProgressItemPredicate(), ParentViewInflaterAlt, ProgressDelegateInit),
    adapterDelegateViewBinding(ParentBindingFactory, HeaderItemMatcher(), HeaderViewInflater, NoOpDelegateInit),
    adapterDelegateViewBinding(ListViewInflater, TextItemMatcher(), ViewInflater, TitleDelegate)
)
