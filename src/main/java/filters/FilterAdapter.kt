package filters

import androidx.fragment.app.FragmentActivity
import app.ui.binding.ItemLabelBinding
import app.ui.binding.ItemStateLoadingBinding
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

/** The content-filter list: the genres header, the genre rows, a separator and the footer note. */
class FilterAdapter(activity: FragmentActivity) : AsyncListDifferDelegationAdapter<FilterItem>(
    FilterItemDiffCallback(),
    adapterDelegateViewBinding<FilterItem.GenresHeader, FilterItem, ItemLabelBinding>(
        { inflater, parent -> HeaderViewBindingFactory(inflater, parent) as ItemLabelBinding },
        GenresHeaderPredicate(), HeaderInflaterFromParent, HeaderAdapterDelegate
    ),
    adapterDelegateViewBinding<FilterItem.GenreFilterItem, FilterItem, app.ui.binding.ItemFilterContentBinding>(
        FilterContentBindingFactory, GenreItemPredicate(), FilterInflaterFromParent, GenresAdapterDelegate(activity)
    ),
    adapterDelegateViewBinding<FilterItem.SeparatorItem, FilterItem, ItemStateLoadingBinding>(
        SimpleItemViewBindingFactory, SeparatorItemPredicate(), TitleInflaterFromParent, NoOpDelegateInitializer
    ),
    adapterDelegateViewBinding<FilterItem.FooterItem, FilterItem, ItemLabelBinding>(
        { inflater, parent -> ChipViewBindingFactory(inflater, parent) as ItemLabelBinding },
        FooterItemPredicate(), ChipInflaterFromParent, PendingTagsBinder
    ),
)
