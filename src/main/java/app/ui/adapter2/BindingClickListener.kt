/*
 * Handles clicks on two kinds of list rows, chosen by kind: kind 0 scrolls a horizontal list by
 * half its width, and any other kind switches a genre filter between every SourceType id selected
 * and no selection. The item and binding are read from the AdapterDelegateScope when the click
 * arrives.
 */
package app.ui.adapter2

import app.adapter.AdapterDelegateScope
import android.view.View
import filters.FilterItem
import filters.GenresAdapterDelegate
import ru.zenvavo.client.source.SourceType
import app.ui.binding.ItemListHorizontalBinding
import app.ui.binding.ItemFilterContentBinding

class BindingClickListener(
private val binding: AdapterDelegateScope<*, *>,
private val kind: Int,
) : View.OnClickListener {
override fun onClick(view: View) {
  when (kind) {
    0 -> {
      val recyclerView = (binding.binding as ItemListHorizontalBinding).recyclerView
      // With a measured width of 1080 px this scrolls by 540 px; the cast above throws if the
      // scope holds a different binding type.
      recyclerView.smoothScrollBy((recyclerView.measuredWidth * .5f).toInt(), 0)
    }
		else -> {
			// A selection with at least as many ids as SourceType values, e.g. 5 of 5, is cleared
			// to null; a null, empty or partial one becomes all ids.
			if (((binding.item as FilterItem.GenreFilterItem).selectedIds != null)
				&& ((binding.item as FilterItem.GenreFilterItem).selectedIds!!.isNotEmpty())
			&& ((binding.item as FilterItem.GenreFilterItem).selectedIds!!.size >= SourceType.values().size))
			{
				(binding.item as FilterItem.GenreFilterItem).selectedIds = null
				GenresAdapterDelegate.updateGenreChecks(binding as AdapterDelegateScope<FilterItem.GenreFilterItem, ItemFilterContentBinding>, false)
			}
			else {
				(binding.item as FilterItem.GenreFilterItem).selectedIds = arrayListOf(*SourceType.values().map { it.id.toInt() }.toTypedArray())
				GenresAdapterDelegate.updateGenreChecks(binding as AdapterDelegateScope<FilterItem.GenreFilterItem, ItemFilterContentBinding>, false)
			}
		}
  }
}
}
