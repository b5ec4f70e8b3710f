package app.models

/**
 * Only lastSyncTime can change after construction. All other fields are fixed.
 */
class ServerInfo (
    val dbId: Int,
    val serverId: String,
    val url: String,
    val siteIds: Array<Int>,
    var lastSyncTime: Long
)
