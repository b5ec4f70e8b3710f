package app.ui.chapters

import app.ui.BaseFragment
import wg.ChapterItem
import preview.ChapterActionCallback

/**
 * Each delegate pairs a binding factory, a match test, a setup block and an inflater source.
 */
internal class ChapterListAdapter(
    lifecycleOwner: BaseFragment,
    callback: ChapterActionCallback
) : z8.d_2<ChapterItem>(
    ListItemDiffCallback(),
    arrayOf(
        a9.b_2(
            ChapterInflater2,
            ChapterItemPredicate(),
            ChapterItemDelegate(lifecycleOwner, callback),
            ChapterInflater
        ),
        a9.b_2(
            ChapterBindingFactory,
            BranchItemPredicate2(),
            ChapterDelegateBinding(lifecycleOwner, callback),
            ParentInflater
        ),
        a9.b_2(
            InflaterParentBinder,
            ChapterItemPredicate2(),
            HeaderDelegateInit,
            ParentLayoutInflater
        ),
        a9.b_2(
            ProgressItemBinder,
            { item, _, _ -> item is ChapterItem.Divider },
            BranchDelegateInit,
            ParentFragmentInflater
        )
    )
)
