/*
 * Exposes an enum's entries array as a read-only, serializable List. Lookups check only the slot
 * at the element's ordinal, so they take constant time and depend on the array being in ordinal
 * order.
 */
package app.enums

import java.io.Serializable

internal class EnumEntryList<T : Enum<T>>(
    private val entries: Array<out T>
) : AbstractList<T>(), Serializable {
    override val size: Int
        get() = entries.size

    override fun contains(element: T): Boolean {
        // If that slot holds another value, or lies past the end, the element counts as absent.
        return entries.getOrNull(element.ordinal) == element
    }

    override fun indexOf(element: T): Int {
        return element.ordinal.takeIf { entries.getOrNull(it) == element } ?: -1
    }

    override fun lastIndexOf(element: T): Int {
        return indexOf(element)
    }

    override fun get(index: Int): T {
        if (index < 0 || index >= entries.size) {
            throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        }
        return entries[index]
    }
}
