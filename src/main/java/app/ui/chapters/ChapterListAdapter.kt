package app.ui.chapters

import app.ui.BaseFragment
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.DslViewBindingListAdapterDelegate
import wg.ChapterItem
import preview.ChapterActionCallback

/**
 * Each delegate pairs a binding factory, a match test, a setup block and an inflater source.
 */
internal class ChapterListAdapter(
    lifecycleOwner: BaseFragment,
    callback: ChapterActionCallback
) : AsyncListDifferDelegationAdapter<ChapterItem>(
    ListItemDiffCallback(),
    arrayOf(
        DslViewBindingListAdapterDelegate(
            ChapterInflater2,
            ChapterItemPredicate(),
            ChapterItemDelegate(lifecycleOwner, callback),
            ChapterInflater
        ),
        DslViewBindingListAdapterDelegate(
            ChapterBindingFactory,
            BranchItemPredicate2(),
            ChapterDelegateBinding(lifecycleOwner, callback),
            ParentInflater
        ),
        DslViewBindingListAdapterDelegate(
            InflaterParentBinder,
            ChapterItemPredicate2(),
            HeaderDelegateInit,
            ParentLayoutInflater
        ),
        DslViewBindingListAdapterDelegate(
            ProgressItemBinder,
            { item, _, _ -> item is ChapterItem.Divider },
            BranchDelegateInit,
            ParentFragmentInflater
        )
    )
)
