package app.model.content

/** A divider line between blocks; it carries no data, so all rules are equal. */
class HorizontalRule : CollectionOption {

    override fun equals(other: Any?): Boolean = other is HorizontalRule

    override fun hashCode(): Int = HorizontalRule::class.hashCode()
}
