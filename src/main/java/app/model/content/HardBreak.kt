package app.model.content

/** A line break inside a paragraph; it carries no data, so all breaks are equal. */
class HardBreak : CollectionOption {

    override fun equals(other: Any?): Boolean = other is HardBreak

    override fun hashCode(): Int = HardBreak::class.hashCode()
}
