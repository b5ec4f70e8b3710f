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
    @PrimaryKey(true) @JvmField val index: Int,
    @JvmField val title: String,
    @JvmField val filterId: String,
    @JvmField val siteIds: Array<Int?>,
    @JvmField val subtitle: String?,
    @JvmField val enabled: Boolean,
    @JvmField val tag: String,
)
