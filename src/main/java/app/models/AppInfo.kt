/*
 * Holds an app's id, names, permissions, enabled flag, optional description, name spaces and
 * version; only updatedAt can change.
 */
package app.models

class AppInfo (
    @JvmField val appId: Long,
    @JvmField val name: String,
    @JvmField val label: String,
    @JvmField val permissions: Array<String>,
    @JvmField val isEnabled: Boolean,
    @JvmField val description: String?,
    @JvmField val nameSpaces: Array<String>,
    @JvmField val version: Int,
    @JvmField var updatedAt: Long
)
