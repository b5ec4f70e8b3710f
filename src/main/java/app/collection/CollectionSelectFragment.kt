/*
 * Shows one tab of the user's collections, using a view model shared with the parent fragment, and
 * edits that tab's list in place when toolbar events arrive. A change of sort order clears the
 * scroll state and reloads the tab.
 */
package app.collection

import androidx.fragment.app.viewModels
import app.collections.ui.CollectionAdapter
import app.collections.ui.CollectionItem
import app.ui.collections.ItemCallback
import content.TabContentFragment
import content.ToolbarActionListener
import ru.zenvavo.client.model.collection.ExtendedCollection
import ru.zenvavo.client.model.media.Media
import ru.mangalib.lite.R
import app.adapter.PagesAdapter

class CollectionSelectFragment : TabContentFragment<UserCollectionsViewModel, CollectionItem>(), ToolbarActionListener {

    /**
     * Scoped to the parent fragment, so every tab of the parent shares one instance, and each tab
     * reads its own list by tabId.
     */
    private val collectionsViewModel: UserCollectionsViewModel by viewModels(ownerProducer = { requireParentFragment() })

    override fun getViewModel(): UserCollectionsViewModel = collectionsViewModel

    /**
     * Lazy, so the cast to ItemCallback runs only on first use; it throws if the parent does not
     * implement it.
     */
    private val adapter by lazy { CollectionAdapter(requireParentFragment() as ItemCallback, null, null) }

    override val fixedWidth: Int by lazy { resources.getDimension(R.dimen.medium_item_width).toInt() }

    override fun onEvent(any: Any) = Unit

    override fun onContentReady() {
        collectionsViewModel.sortOrder.observe(viewLifecycleOwner) {
            scrollListener?.resetState()
            collectionsViewModel.resetTab(tabId, true)
        }
    }

    override fun createAdapter(): PagesAdapter<CollectionItem> {
        return adapter
    }

    override fun onEventReceived(actionId: Int, any: Any) {
        // Unchecked casts follow, so a Pair holding other types throws here.
        if (any !is Pair<*, *> || hasBinding().not() || isAdded.not()) return
        val collection = any.second as ExtendedCollection
        val action = any.first as Int
        // 1 puts the collection at the top of the current tab, 3 removes it from there
        when (action) {
            1 -> {
                val list = collectionsViewModel.items.getOrNull(tabId)?.items?.value?.toMutableList() ?: mutableListOf()
                list.apply {
                    // Preview images come only from Media entries of the first inner group; an
                    // empty result becomes null, so the item gets no array.
                    val subList = collection.items?.firstOrNull()?.items?.mapNotNull { (it as? Media)?.imageUrl }
                    val subArray = subList?.ifEmpty { null }?.toTypedArray()
                    add(0, CollectionItem.Item(collection, subArray))
                }
                // Assigning a fresh copy instead of mutating the old list lets observers see the
                // change.
                collectionsViewModel.items.getOrNull(tabId)?.items?.value = list
            }
            3 -> {
                val list = collectionsViewModel.items.getOrNull(tabId)?.items?.value?.toMutableList() ?: return
                list.apply {
                    // Only the first item with a matching collectionId is removed.
                    val index = indexOfFirst { (it as? CollectionItem.Item)?.model?.collectionId == collection.collectionId }
                    if (index != -1) removeAt(index)
                }
                collectionsViewModel.items.getOrNull(tabId)?.items?.value = list
            }
            else -> return
        }
    }

}
