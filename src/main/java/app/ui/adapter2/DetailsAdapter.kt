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
import com.hannesdorfmann.adapterdelegates4.dsl.DslViewBindingListAdapterDelegate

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
    DslViewBindingListAdapterDelegate(
        ContentBindingFactory,
        ContentItemMatcher(),
        ContentBinder(lifecycleOwner, flowPreferences, callback),
        ContentParentInflater
    ),
    DslViewBindingListAdapterDelegate(
        BodyBindingFactory,
        BodyItemMatcher(),
        InfoBlockBinder(htmlConverter, callback),
        BodyParentInflater
    ),
    DslViewBindingListAdapterDelegate(
        MediaSectionBindingFactory,
        MediaSectionItemMatcher(),
        MediaSectionDelegate(callback),
        MediaSectionParentInflater
    ),
    DslViewBindingListAdapterDelegate(
        FranchisesHeaderBindingFactory,
        FranchisesHeaderItemMatcher(),
        FranchisesHeaderBinder(callback),
        FranchisesHeaderParentInflater
    ),
    DslViewBindingListAdapterDelegate(
        RatingBindingFactory,
        RatingItemMatcher(),
        RatingDelegateBinder(callback),
        RatingParentInflater
    ),
    DslViewBindingListAdapterDelegate(
        FooterBindingFactory,
        FooterItemMatcher(),
        FooterBinder(callback),
        FooterParentInflater
    ),
    DslViewBindingListAdapterDelegate(
        LoadingBindingFactory,
        LoadingItemMatcher(),
        LoadingBinder,
        LoadingParentInflater
    ),
    DslViewBindingListAdapterDelegate(
        StatsBindingFactory,
        StatsItemMatcher(),
        StatsBinder,
        StatsParentInflater
    )
)
