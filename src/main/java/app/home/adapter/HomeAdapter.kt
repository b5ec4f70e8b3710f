package app.home.adapter

import app.adapter.PagesAdapter
import home.HomeActions
import home.items.HomeItem
import app.client.FlowPreferences
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

/**
 * Each delegate pairs a layout inflater, an item predicate, a binder and a parent inflater, e.g.
 * IsFooterItem matches GroupedItems. Only the divider binder gets listener. The others get
 * callback, except SixthSectionBinder, which takes none.
 */
class HomeAdapter(callback: HomeActions, flowPreferences: FlowPreferences, listener: HomeActions)
    : PagesAdapter<HomeItem>(
        ItemDiffCallback(),
        adapterDelegateViewBinding(FirstSectionBindingInflater, IsFirstSectionItem(), FirstSectionParentInflater, FirstSectionBinder(callback)),
        adapterDelegateViewBinding(TopViewsSectionInflater, IsFooterItem(), ParentInflater, TopViewsSectionBinder(callback, flowPreferences)),
        adapterDelegateViewBinding(ThirdSectionBindingInflater, IsThirdSectionItem(), ThirdSectionParentInflater, ThirdSectionBinder(callback)),
        adapterDelegateViewBinding(FourthSectionBindingInflater, IsFourthSectionItem(), FourthSectionParentInflater, FourthSectionBinder(callback)),
        adapterDelegateViewBinding(FifthSectionBindingInflater, IsFifthSectionItem(), FifthSectionParentInflater, FifthSectionBinder(callback)),
        adapterDelegateViewBinding(SixthSectionBindingInflater, IsSixthSectionItem(), SixthSectionParentInflater, SixthSectionBinder),
        adapterDelegateViewBinding(DividerBindingInflater, IsDividerItem(), DividerParentInflater, DividerBinder(listener)),
        adapterDelegateViewBinding(EighthSectionBindingInflater, IsEighthSectionItem(), EighthSectionParentInflater, EighthSectionBinder(callback)),
    )
