package app.prefs

/** Typed form of Converter. */
interface PrefConverter<T> {
    fun serialize(value: T): String

    fun deserialize(value: String): T
}
