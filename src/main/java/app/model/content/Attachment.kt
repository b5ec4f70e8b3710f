/*
 * Wraps an AttachmentData with enabled, highlighted and raw flags as one collection entry whose
 * equality and hash cover all four fields. displayText is the stored URL when raw, else the
 * normalized one.
 */
package app.model.content

import json.JsonUtils
import ru.zenvavo.client.formatting.json.model.AttachmentData

class Attachment(
    var attachment: AttachmentData,
    val enabled: Boolean = true,
    val highlighted: Boolean = false,
    val raw: Boolean = false
) : CollectionOption {
    /**
     * Gives the property getter another JVM name so it does not clash with the explicit
     * getDisplayText() below.
     */
    @get:JvmName("displayTextValue")
    val displayText: String
        get() = when {
            raw -> attachment.url
            else -> JsonUtils.normalizeUrl(attachment.url)
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Attachment) return false
        if (attachment != other.attachment) return false
        if (enabled != other.enabled) return false
        if (highlighted != other.highlighted) return false
        return raw == other.raw
    }

    override fun hashCode(): Int {
        return ((attachment.hashCode() * 31 + enabled.hashCode()) * 31 + highlighted.hashCode()) * 31 + raw.hashCode()
    }

    /** The call form some views use. */
    fun getDisplayText(): String = displayText
}
