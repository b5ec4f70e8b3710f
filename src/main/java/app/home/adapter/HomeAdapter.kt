package app.home.adapter

import app.adapter.PagesAdapter
import app.client.SettingsStore
import home.HomeCallback
import home.items.HomeItem
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import ru.mangalib.lite.databinding.ChapterTextItemBinding

/**
 * Each delegate pairs a layout inflater, an item predicate, a binder and a parent inflater, e.g.
 * IsFooterItem matches GroupedItems. Only the divider binder gets listener. The others get
 * callback, except SeparatorDelegate, which takes none.
 */
class HomeAdapter(callback: HomeCallback, flowPreferences: SettingsStore, listener: HomeCallback)
    : PagesAdapter<HomeItem>(
        ItemDiffCallback(),
        adapterDelegateViewBinding(ViewBindingFactoryC, ItemTypeMatcherB(), ParentInflaterProvider, RecyclerDelegateBinder(callback)),
        adapterDelegateViewBinding(TopViewsSectionInflater, IsFooterItem(), ParentInflater, ActionRowBinder(callback, flowPreferences)),
        adapterDelegateViewBinding(ListBindingFactory, IsChapterItemPredicate(), ParentInflaterProviderB, MangaListDelegate(callback)),
        adapterDelegateViewBinding(ViewBindingFactoryB, ItemTypeMatcher(), ParentInflaterProviderC, ScrollRowBinder(callback)),
        adapterDelegateViewBinding(UpdateAvailableBindingFactory, HeaderItemPredicate, ParentViewInflater, UpdateAvailableBinder(callback)),
        adapterDelegateViewBinding({ inflater, parent -> ChapterTextItemBinding.inflate(inflater, parent, false) }, IsHeaderItemPredicate(), ViewGroupInflater, SeparatorDelegate),
        adapterDelegateViewBinding(LayoutInflaterFactory, IsDividerItem(), ViewInflaterProvider, ButtonRowBinder(listener)),
        adapterDelegateViewBinding(ChapterBindingFactory, MediaItemPredicate, LayoutInflaterProvider, ChapterRowBinder(callback)),
    )
