/*
 * Room link table that pairs a group tag with a filter index, and each pair can appear only once.
 * Deleting the group or the filter deletes its links by cascade. filterIndex gets its own index,
 * because only tag leads the primary key.
 */
package app.filters

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

@Entity(
    tableName = "group_filters",
    primaryKeys = ["tag", "filterIndex"],
    foreignKeys = [
        ForeignKey(
            entity = FilterGroupEntity::class,
            parentColumns = ["tag"],
            childColumns = ["tag"],
            onDelete = ForeignKey.CASCADE
        ),
        ForeignKey(
            entity = FilterSpec::class,
            parentColumns = ["index"],
            childColumns = ["filterIndex"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [Index(value = ["filterIndex"])]
)
data class GroupFiltersJunction(
    @JvmField val tag: String,
    @JvmField val filterIndex: Int
)
