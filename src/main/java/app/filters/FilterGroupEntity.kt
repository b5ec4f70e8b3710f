package app.filters

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * tag is the primary key, so each group tag exists at most once.
 */
@Entity(tableName = "filter_groups")
data class FilterGroupEntity(
    @PrimaryKey val tag: String,
    val title: String,
    val type: String,
    val writeTime: Long
)
