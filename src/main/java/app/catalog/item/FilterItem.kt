/*
 * Models the entries of a filter screen: titled options, selectable filters with a three-way
 * state, tagged groups of those selections, and numeric range inputs. FilterSelection and
 * RangeFilterItem hold mutable fields, and each folds those fields into equals and hashCode, so an
 * item's equality changes when its state or bounds are edited. TaggedGroup compares its items list
 * element by element, which brings each selection's current index into the group's equality.
 */
package app.catalog.item

import app.display.FilterState
import ru.zenvavo.client.model.filter.InputFilter

sealed interface FilterItem {

    class TitledOption(
        val title: String,
        val subtitle: String?
    ) : FilterItem {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TitledOption) return false
            if (title != other.title) return false
            if (subtitle != other.subtitle) return false
            return true
        }

        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + (subtitle?.hashCode() ?: 0)
            return result
        }
    }

    class FilterSelection(
        val filter: FilterState,
        val query: String?
    ) : FilterItem {
        /**
         * Backing store for state; the default 0 means a new selection starts inactive.
         */
        var index = 0

        /** 0 inactive, 1 included, 2 excluded: the index, under the name the checkbox and the query read. */
        var state: Int
            get() = index
            set(value) {
                index = value
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FilterSelection) return false
            if (filter != other.filter) return false
            if (query != other.query) return false
            return index == other.index
        }

        override fun hashCode(): Int {
            var result = filter.hashCode()
            result = 31 * result + (query?.hashCode() ?: 0)
            result = 31 * result + index
            return result
        }
    }

    open class TaggedGroup(
        val tag: String,
        val title: String,
        items: List<FilterSelection>
    ) : FilterItem {
        val items: List<FilterSelection> = items

        override fun hashCode(): Int {
            var result = tag.hashCode()
            result = 31 * result + title.hashCode()
            result = 31 * result + items.hashCode()
            return result
        }

        /**
         * The is-check accepts subclasses, so a TaggedGroupItem and a TaggedGroup with equal tag,
         * title and items compare equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TaggedGroup) return false
            if (tag != other.tag) return false
            if (title != other.title) return false
            if (items != other.items) return false
            return true
        }

    }

    class TaggedGroupItem(
        tag: String,
        title: String,
        items: List<FilterSelection>
    ) : TaggedGroup(tag, title, items)

    class RangeFilterItem(val filter: InputFilter) : FilterItem {

        @JvmField
        var min: Number? = null
        @JvmField
        var max: Number? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RangeFilterItem) return false

            if (filter != other.filter) return false
            // Number values compare with their boxed equals, so an Int 5 and a Long 5 are not
            // equal here.
            if (min != other.min) return false
            if (max != other.max) return false

            return true
        }

        override fun hashCode(): Int {
            var result = filter.hashCode()
            result = 31 * result + (min?.hashCode() ?: 0)
            result = 31 * result + (max?.hashCode() ?: 0)
            return result
        }
    }
}
