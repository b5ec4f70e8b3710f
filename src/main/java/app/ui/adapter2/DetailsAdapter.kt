package app.ui.adapter2

import a9.AdapterDelegate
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
import z8.PagesAdapter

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
    AdapterDelegate(
        ContentBindingFactory,
        ContentItemMatcher(),
        ContentBinder(lifecycleOwner, flowPreferences, callback),
        ContentParentInflater
    ),
    AdapterDelegate(
        BodyBindingFactory,
        BodyItemMatcher(),
        InfoBlockBinder(htmlConverter, callback),
        BodyParentInflater
    ),
    AdapterDelegate(
        MediaSectionBindingFactory,
        MediaSectionItemMatcher(),
        MediaSectionDelegate(callback),
        MediaSectionParentInflater
    ),
    AdapterDelegate(
        FranchisesHeaderBindingFactory,
        FranchisesHeaderItemMatcher(),
        FranchisesHeaderBinder(callback),
        FranchisesHeaderParentInflater
    ),
    AdapterDelegate(
        RatingBindingFactory,
        RatingItemMatcher(),
        RatingDelegateBinder(callback),
        RatingParentInflater
    ),
    AdapterDelegate(
        FooterBindingFactory,
        FooterItemMatcher(),
        FooterBinder(callback),
        FooterParentInflater
    ),
    AdapterDelegate(
        LoadingBindingFactory,
        LoadingItemMatcher(),
        LoadingBinder,
        LoadingParentInflater
    ),
    AdapterDelegate(
        StatsBindingFactory,
        StatsItemMatcher(),
        StatsBinder,
        StatsParentInflater
    )
)
