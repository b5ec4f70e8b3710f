package app.models

/**
 * Only updatedAt is mutable, and description is the only nullable field.
 */
class AppInfo (
    val appId: Long,
    val name: String,
    val label: String,
    val permissions: Array<String>,
    val isEnabled: Boolean,
    val description: String?,
    val nameSpaces: Array<String>,
    val version: Int,
    var updatedAt: Long
)
