/*
 * Moves one folder in the edit sheet's saved list from one position to another by swapping it step
 * by step with its neighbour, then resubmits the list to the adapter.
 */
package app.folders

class FolderMoveLambda(private val owner: FolderEditSheet) : Function2<Int, Int, Unit> {

    override fun invoke(x: Int, y: Int) {
        var fromPosition = x
        var toPosition = y
        val savedFolders = owner.savedFolders ?: return

        // Each pass swaps two adjacent entries using the old value that set returns. Example:
        // [A,B,C,D] moving 1 to 3 gives [A,C,B,D], then [A,C,D,B], so the entries in between shift
        // back by one.
        if (fromPosition < toPosition) {
            // Перемещение вниз
            while (fromPosition < toPosition) {
                // An index past the end aborts the move without resubmitting.
                val currentItem = savedFolders.getOrNull(fromPosition) ?: return
                val nextPosition = fromPosition + 1
                val safeNextPosition = nextPosition.coerceIn(0, savedFolders.size)
                val tempValue = savedFolders.set(safeNextPosition, currentItem)
                savedFolders[fromPosition] = tempValue
                fromPosition++
            }
        } else if (fromPosition > toPosition) {
            // Перемещение вверх
            while (fromPosition > toPosition) {
                val currentItem = savedFolders.getOrNull(fromPosition) ?: return
                val prevPosition = fromPosition - 1
                val safePrevPosition = prevPosition.coerceIn(0, savedFolders.size)
                val tempValue = savedFolders.set(safePrevPosition, currentItem)
                savedFolders[fromPosition] = tempValue
                fromPosition--
            }
        }

        owner.submitAdapterItems()
    }
}
