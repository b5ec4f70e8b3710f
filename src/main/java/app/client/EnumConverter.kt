/*
 * Turns enum values into their constant names and reads names back only as SourceType constants.
 */
package app.client

import app.prefs.Converter
import ru.zenvavo.client.source.SourceType

class EnumConverter : Converter {
    override fun serialize(value: Any): String {
        return (value as Enum<*>).name
    }

    override fun deserialize(value: String): Any {
        return SourceType.valueOf(value)
    }
}
