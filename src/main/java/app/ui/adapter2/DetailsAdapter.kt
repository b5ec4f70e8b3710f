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

/**
 * Each AdapterDelegate is built from a binding factory, an item matcher, a binder and a
 * parent-inflater for one DetailsItem type. Only ContentBinder receives lifecycleOwner and
 * flowPreferences. LoadingBinder and StatsBinder are passed as objects with no callback.
 */
class DetailsAdapter(
    callback: DetailsFragment,
    htmlConverter: HtmlConverter?,
    lifecycleOwner: DetailsFragment,
    flowPreferences: SettingsStore
) : PagesAdapter<DetailsItem>(
    DetailsItemDiffCallback(),
    adapterDelegateViewBinding(
        ContentBindingFactory,
        ContentItemMatcher(),
        ContentParentInflater,
        ContentBinder(lifecycleOwner, flowPreferences, callback)
    ),
    adapterDelegateViewBinding(
        BodyBindingFactory,
        BodyItemMatcher(),
        BodyParentInflater,
        InfoBlockBinder(htmlConverter, callback)
    ),
    adapterDelegateViewBinding(
        MediaSectionBindingFactory,
        MediaSectionItemMatcher(),
        MediaSectionParentInflater,
        MediaSectionDelegate(callback)
    ),
    adapterDelegateViewBinding(
        FranchisesHeaderBindingFactory,
        FranchisesHeaderItemMatcher(),
        FranchisesHeaderParentInflater,
        FranchisesHeaderBinder(callback)
    ),
    adapterDelegateViewBinding(
        RatingBindingFactory,
        RatingItemMatcher(),
        RatingParentInflater,
        RatingDelegateBinder(callback)
    ),
    adapterDelegateViewBinding(
        FooterBindingFactory,
        FooterItemMatcher(),
        FooterParentInflater,
        FooterBinder(callback)
    ),
    adapterDelegateViewBinding(
        LoadingBindingFactory,
        LoadingItemMatcher(),
        LoadingParentInflater,
        LoadingBinder
    ),
    adapterDelegateViewBinding(
        StatsBindingFactory,
        StatsItemMatcher(),
        StatsParentInflater,
        StatsBinder
    )
)
