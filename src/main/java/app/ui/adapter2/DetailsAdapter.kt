package app.ui.adapter2

import app.adapter.PagesAdapter
import app.client.SettingsStore
import app.details.DetailsFragment
import app.html.spans.HtmlConverter
import ru.zenvavo.ui.preview.details.adapter.ContentBinder
import ru.zenvavo.ui.preview.details.adapter.DetailsItem
import ru.zenvavo.ui.preview.details.adapter.DetailsItemDiffCallback
import ru.zenvavo.ui.preview.details.adapter.FooterBinder
import ru.zenvavo.ui.preview.details.adapter.FranchisesHeaderBinder
import ru.zenvavo.ui.preview.details.adapter.InfoBlockBinder
import ru.zenvavo.ui.preview.details.adapter.LoadingBinder
import ru.zenvavo.ui.preview.details.adapter.MediaSectionDelegate
import ru.zenvavo.ui.preview.details.adapter.RatingDelegateBinder
import ru.zenvavo.ui.preview.details.adapter.StatsBinder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import androidx.viewbinding.ViewBinding
import app.ui.binding.BookmarkStatsBinding
import app.ui.binding.FrameButtonBinding
import app.ui.binding.FranchiseSectionBinding
import app.ui.binding.ItemListHorizontalBinding
import app.ui.binding.ItemSectionBinding
import app.ui.binding.LoadingItemBinding
import app.ui.binding.RatingStatsBinding
import app.ui.delegates.SimpleInflater

/**
 * Each AdapterDelegate is built from a binding factory, an item matcher, a parent-inflater and a
 * binder for one DetailsItem type. Only InfoBlockBinder receives lifecycleOwner and
 * flowPreferences. LoadingBinder and StatsBinder are passed as objects with no callback.
 */
class DetailsAdapter(
    callback: DetailsFragment,
    htmlConverter: HtmlConverter?,
    lifecycleOwner: DetailsFragment,
    flowPreferences: SettingsStore
) : PagesAdapter<DetailsItem>(
    DetailsItemDiffCallback(),
    adapterDelegateViewBinding<DetailsItem.ItemsList, DetailsItem, ItemListHorizontalBinding>(
        SimpleItemBinder,
        GroupItemMatcher(),
        FragmentBinderFactory,
        InfoBlockBinder(lifecycleOwner, flowPreferences, callback)
    ),
    adapterDelegateViewBinding<DetailsItem, DetailsItem, ViewBinding>(
        BodyBindingFactory,
        BodyItemMatcher(),
        BodyParentInflater,
        ContentBinder(htmlConverter!!, callback)
    ),
    adapterDelegateViewBinding<DetailsItem.GroupItem, DetailsItem, ItemSectionBinding>(
        LayoutBinderDelegate,
        FilterItemMatcher(),
        FragmentBinderFactory2,
        MediaSectionDelegate(callback)
    ),
    adapterDelegateViewBinding<DetailsItem, DetailsItem, FranchiseSectionBinding>(
        FranchiseSectionBinder,
        // The header row becomes the franchises row once they load; one delegate binds both.
        { item, items, position -> InfoItemMatcher()(item, items, position) || ReaderItemMatcher()(item, items, position) },
        FragmentBinderFactory3,
        FranchisesHeaderBinder(callback)
    ),
    adapterDelegateViewBinding<DetailsItem.VotesItem, DetailsItem, RatingStatsBinding>(
        RatingStatsBinder,
        RatingItemMatcher(),
        FragmentBinderFactory4,
        RatingDelegateBinder(callback)
    ),
    adapterDelegateViewBinding<DetailsItem.DividerItem, DetailsItem, FrameButtonBinding>(
        PreviewErrorBinder,
        SearchItemMatcher(),
        FragmentBinderFactory5,
        FooterBinder(callback)
    ),
    adapterDelegateViewBinding<DetailsItem.LoadingItem, DetailsItem, LoadingItemBinding>(
        SimpleInflater,
        ReviewItemMatcher(),
        FragmentBinderFactory6,
        LoadingBinder
    ),
    adapterDelegateViewBinding<DetailsItem.CategoryItem, DetailsItem, BookmarkStatsBinding>(
        BookmarkStatsBinder,
        ChipItemMatcher(),
        StatsParentInflater,
        StatsBinder
    )
)
