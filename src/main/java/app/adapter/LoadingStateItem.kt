package app.adapter

/**
 * Base of the lists' loading/error rows: expanded is the row's toggled state (read as collapsed by
 * the home list), technicalWorks picks the maintenance text over the error text.
 */
open class LoadingStateItem(var expanded: Boolean, val technicalWorks: Boolean) {

    var collapsed: Boolean
        get() = expanded
        set(value) { expanded = value }

    override fun equals(other: Any?): Boolean =
        other is LoadingStateItem && other.javaClass == javaClass &&
            technicalWorks == other.technicalWorks && expanded == other.expanded

    override fun hashCode(): Int = 31 * technicalWorks.hashCode() + expanded.hashCode()
}
