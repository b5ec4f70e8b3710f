package app.ui.chapters

import app.ui.BaseFragment
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import app.chapters.ChapterItem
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
        adapterDelegateViewBinding(
            ChapterInflater2,
            ChapterItemPredicate(),
            ChapterInflater,
            ChapterItemDelegate(lifecycleOwner, callback)
        ),
        adapterDelegateViewBinding(
            ChapterBindingFactory,
            BranchItemPredicate2(),
            ParentInflater,
            ChapterDelegateBinding(lifecycleOwner, callback)
        ),
        adapterDelegateViewBinding(
            InflaterParentBinder,
            ChapterItemPredicate2(),
            ParentLayoutInflater,
            HeaderDelegateInit
        ),
        adapterDelegateViewBinding(
            ProgressItemBinder,
            { item, _, _ -> item is ChapterItem.Divider },
            ParentFragmentInflater,
            BranchDelegateInit
        )
    )
)
