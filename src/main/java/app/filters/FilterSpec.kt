package app.filters

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "filter_specs",
    indices = [Index(value = ["tag"])]
)
/**
 * Room generates index on insert; tag is indexed for lookups by group tag.
 */
class FilterSpec(
    @PrimaryKey(true) val index: Int,
    val title: String,
    val filterId: String,
    val siteIds: Array<Int?>,
    val subtitle: String?,
    val enabled: Boolean,
    val tag: String,
)
