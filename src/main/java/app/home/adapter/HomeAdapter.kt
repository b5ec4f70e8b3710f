package app.home.adapter

import a9.ViewBindingDelegate
import home.HomeActions
import home.items.HomeItem
import app.client.FlowPreferences
import z8.PagesAdapter

/**
 * Each delegate pairs a layout inflater, an item predicate, a binder and a parent inflater, e.g.
 * IsFooterItem matches GroupedItems. Only the divider binder gets listener. The others get
 * callback, except SixthSectionBinder, which takes none.
 */
class HomeAdapter(callback: HomeActions, flowPreferences: FlowPreferences, listener: HomeActions)
    : PagesAdapter<HomeItem>(
        ItemDiffCallback(),
        ViewBindingDelegate(FirstSectionBindingInflater, IsFirstSectionItem(), FirstSectionBinder(callback), FirstSectionParentInflater),
        ViewBindingDelegate(TopViewsSectionInflater, IsFooterItem(), TopViewsSectionBinder(callback, flowPreferences), ParentInflater),
        ViewBindingDelegate(ThirdSectionBindingInflater, IsThirdSectionItem(), ThirdSectionBinder(callback), ThirdSectionParentInflater),
        ViewBindingDelegate(FourthSectionBindingInflater, IsFourthSectionItem(), FourthSectionBinder(callback), FourthSectionParentInflater),
        ViewBindingDelegate(FifthSectionBindingInflater, IsFifthSectionItem(), FifthSectionBinder(callback), FifthSectionParentInflater),
        ViewBindingDelegate(SixthSectionBindingInflater, IsSixthSectionItem(), SixthSectionBinder, SixthSectionParentInflater),
        ViewBindingDelegate(DividerBindingInflater, IsDividerItem(), DividerBinder(listener), DividerParentInflater),
        ViewBindingDelegate(EighthSectionBindingInflater, IsEighthSectionItem(), EighthSectionBinder(callback), EighthSectionParentInflater),
    )
