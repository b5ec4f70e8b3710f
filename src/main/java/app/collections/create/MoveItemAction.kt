/*
 * Moves one item within a block's list by adjacent swaps, then rebuilds the rows; the arguments
 * are block index, from and to.
 */
package app.collections.create

class MoveItemAction internal constructor(
    private val owner: CollectionCreateFragment,
) : (Int, Int, Int) -> Unit {

    override fun invoke(p1: Int, p2: Int, p3: Int) {
        var dragIndex = p1
        var from = p2
        val to = p3

        val blockIndex = dragIndex
        val viewModel = owner.viewModel
        val block = viewModel.blocks.getOrNull(blockIndex)

        if (block != null) {

            // Items that are not an ArrayList are left alone and no rebuild happens.
            val list = block.items as? ArrayList<Any?>

            if (list != null) {
                if (from < to) {
                    while (from < to) {
                        dragIndex = from + 1
                        // set returns the old neighbour, which lands at from, so this swaps;
                        // moving 0 to 2 in [a,b,c,d] gives [b,a,c,d], then [b,c,a,d].
                        list[from] = list.set(dragIndex, list[from])
                        from = dragIndex
                    }
                } else if (to + 1 <= from) {
                    while (true) {
                        dragIndex = from - 1
                        list[from] = list.set(dragIndex, list[from])
                        if (from == to + 1) {
                            break
                        }
                        from = dragIndex
                    }
                }

                viewModel.rebuildItems()
            }
        }
    }
}
