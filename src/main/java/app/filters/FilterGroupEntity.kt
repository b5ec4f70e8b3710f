/*
 * Room row for one filter group, keyed by tag. type stores the name of a GroupMode constant.
 */
package app.filters

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "filter_groups")
data class FilterGroupEntity(
    @PrimaryKey @JvmField val tag: String,
    @JvmField val title: String,
    @JvmField val type: String,
    @JvmField val writeTime: Long
)
