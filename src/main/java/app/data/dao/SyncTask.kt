/*
 * Refreshes filter groups and their filters in a fixed sequence of abstract steps. It then inserts
 * the filters through a Room callable in a transaction and links them by position. The companion
 * exposes the same body so a subclass's transaction lambda can run it.
 */
package app.data.dao

import androidx.room.CoroutinesRoom
import app.filters.FilterGroupEntity
import app.filters.FilterGroupWithFilters
import app.filters.FilterSpec
import app.filters.GroupFiltersJunction

abstract class SyncTask {
    open suspend fun syncItems(tags: ArrayList<FilterGroupEntity>, filters: ArrayList<FilterSpec>) = syncItemsBody(tags, filters)

    private suspend fun syncItemsBody(tags: ArrayList<FilterGroupEntity>, filters: ArrayList<FilterSpec>) {
        fetchItems()
        fetchState()
        // The returned list is not used by this sequence.
        applyBatch()
        removeStale()
        storeItems(*tags.toTypedArray())

        // Fails with ClassCastException unless the subclass is also a FilterRepository, which
        // supplies database.
        this as FilterRepository

        androidx.room.CoroutinesRoom.execute(database, true, FilterBatchInsertTask(this, arrayOf(*filters.toTypedArray())))

        // A failure here is printed and rethrown, so the enclosing transaction does not keep
        // the batch insert and junctions stored before it.
        try {
            // With no filters, the batch insert above still runs with an empty array, but upload
            // and linking are skipped.
            if (!filters.isNullOrEmpty()) {
                uploadChanges()

                // Positions are 1-based: filters [a, b] yield junctions (a.tag, 1) and (b.tag, 2).
                filters.mapIndexed { index, filter -> GroupFiltersJunction(filter.tag, index + 1) }.forEach { link ->
                    storeIndexEntry(link)
                }
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            throw throwable
        }
    }

    companion object {
        /** The body of syncItems, for the subclass's transaction lambda. */
        @JvmStatic
        suspend fun syncItems(task: SyncTask, tags: ArrayList<FilterGroupEntity>, filters: ArrayList<FilterSpec>) = task.syncItemsBody(tags, filters)
    }

    abstract suspend fun fetchItems()

    abstract suspend fun fetchState()

    abstract suspend fun applyBatch(): List<FilterGroupWithFilters>

    abstract suspend fun removeStale()

    abstract suspend fun reset()

    abstract suspend fun storeItems(vararg items: FilterGroupEntity)

    abstract suspend fun uploadChanges()

    abstract suspend fun storeIndexEntry(link: GroupFiltersJunction)
}
