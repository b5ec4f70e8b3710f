package app.home.adapter

import app.adapter.PagesAdapter
import home.HomeActions
import home.items.HomeItem
import app.client.FlowPreferences
import com.hannesdorfmann.adapterdelegates4.dsl.DslViewBindingListAdapterDelegate

/**
 * Each delegate pairs a layout inflater, an item predicate, a binder and a parent inflater, e.g.
 * IsFooterItem matches GroupedItems. Only the divider binder gets listener. The others get
 * callback, except SixthSectionBinder, which takes none.
 */
class HomeAdapter(callback: HomeActions, flowPreferences: FlowPreferences, listener: HomeActions)
    : PagesAdapter<HomeItem>(
        ItemDiffCallback(),
        DslViewBindingListAdapterDelegate(FirstSectionBindingInflater, IsFirstSectionItem(), FirstSectionBinder(callback), FirstSectionParentInflater),
        DslViewBindingListAdapterDelegate(TopViewsSectionInflater, IsFooterItem(), TopViewsSectionBinder(callback, flowPreferences), ParentInflater),
        DslViewBindingListAdapterDelegate(ThirdSectionBindingInflater, IsThirdSectionItem(), ThirdSectionBinder(callback), ThirdSectionParentInflater),
        DslViewBindingListAdapterDelegate(FourthSectionBindingInflater, IsFourthSectionItem(), FourthSectionBinder(callback), FourthSectionParentInflater),
        DslViewBindingListAdapterDelegate(FifthSectionBindingInflater, IsFifthSectionItem(), FifthSectionBinder(callback), FifthSectionParentInflater),
        DslViewBindingListAdapterDelegate(SixthSectionBindingInflater, IsSixthSectionItem(), SixthSectionBinder, SixthSectionParentInflater),
        DslViewBindingListAdapterDelegate(DividerBindingInflater, IsDividerItem(), DividerBinder(listener), DividerParentInflater),
        DslViewBindingListAdapterDelegate(EighthSectionBindingInflater, IsEighthSectionItem(), EighthSectionBinder(callback), EighthSectionParentInflater),
    )
