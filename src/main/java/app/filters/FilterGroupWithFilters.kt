/*
 * Room relation that loads one filter group together with its specs. The specs are joined through
 * group_filters rows from tag to filterIndex, not through FilterSpec's own tag column. toModel
 * turns the result into the display FilterGroup.
 */
package app.filters

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation
import app.display.FilterGroup
import app.display.FilterState
import app.display.GroupMode

class FilterGroupWithFilters(
    @Embedded val group: FilterGroupEntity,
    @Relation(
        parentColumn = "tag",
        entityColumn = "index",
        associateBy = Junction(
            value = GroupFiltersJunction::class,
            parentColumn = "tag",
            entityColumn = "filterIndex"
        )
    )
    val filters: List<FilterSpec>
) {
    /**
     * GroupMode.valueOf throws IllegalArgumentException unless the stored type exactly matches a
     * constant name.
     */
    fun toModel(): FilterGroup =
        FilterGroup(
            title = group.title,
            tag = group.tag,
            type = GroupMode.valueOf(group.type),
            filters = filters.mapTo(ArrayList(filters.size)) {
                // Each spec becomes one FilterState, in the order the relation loaded them.
                // siteIds is handed over as values.
                FilterState(
                    title = it.title,
                    id = it.filterId,
                    values = it.siteIds,
                    extra = it.subtitle,
                    enabled = it.enabled
                )
            }
        )
}
