package app.comments

import app.html.spans.HtmlConverter
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.DslViewBindingListAdapterDelegate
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
    DslViewBindingListAdapterDelegate(
        CommentItemBinder,
        IsCommentItemPredicate(),
        CommentAdapterDelegateInit(lifecycleOwner, htmlConverter, callback),
        ParentViewInflater
    ),
    DslViewBindingListAdapterDelegate(FilterBinding, IsFooterItemPredicate(), SearchBinder(callback), ParentViewInflaterExtra),
    DslViewBindingListAdapterDelegate(ItemViewInflater, ButtonItemMatcher(), FilterButtonsBinder(callback), ParentViewInflater2),
    DslViewBindingListAdapterDelegate(ErrorBindingFactory, ErrorItemMatcher(), ErrorViewBinder(listener), ErrorViewInflater),
    DslViewBindingListAdapterDelegate(ProgressBindingFactory, IsProgressItemPredicate(), ProgressDelegateInit, ParentViewInflaterAlt),
    DslViewBindingListAdapterDelegate(ParentBindingFactory, HeaderItemMatcher(), NoOpDelegateInit, HeaderViewInflater),
    DslViewBindingListAdapterDelegate(ListViewInflater, TextItemMatcher(), TitleDelegate, ViewInflater)
)
