/*
 * Takes a list result for one block position, puts the new entries ahead of that block's items and
 * drops nulls, then rebuilds the rows.
 */
package app.collections.create

import com.github.terrakok.cicerone.ResultListener

class AttachResultCallback internal constructor(
    private val owner: CollectionCreateFragment,
    private val position: Int,
) : ResultListener {

    override fun onResult(data: Any) {
        // Non-list results are ignored; a list with no block at that position still triggers the
        // rebuild.
        if (data is List<*>) {
            val viewModel = owner.viewModel
            var list = data as List<Any?>
            val block = viewModel.blocks.getOrNull(position)
            if (block != null) {
                val existing = block.items
                if (existing != null) {
                    list = list + existing
                }
                block.items = list.filterNotNull()
            }
            viewModel.rebuildItems()
        }
    }
}
