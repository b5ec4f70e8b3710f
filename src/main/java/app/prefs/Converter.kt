package app.prefs

/** Turns a stored preference value into text and back. */
interface Converter {
    fun serialize(value: Any): String

    fun deserialize(value: String): Any
}
