/*
 * Holds a server's ids, URL and site ids; only lastSyncTime can change.
 */
package app.models

class ServerInfo (
    @JvmField val dbId: Int,
    @JvmField val serverId: String,
    @JvmField val url: String,
    @JvmField val siteIds: Array<Int>,
    @JvmField var lastSyncTime: Long
)
