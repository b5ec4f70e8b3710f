/*
 * Defines the rows of a genre filter list: a genre row holding a FilterState and its selected
 * source ids, a titled header, and stateless separator and footer rows. Genre rows compare by
 * filter, type and selected ids, so a change to selectedIds changes both equality and hash.
 */
package filters

import app.display.FilterState

sealed interface FilterItem {

    class GenreFilterItem(
        val filter: FilterState,
        selectedIds: ArrayList<Int>?
    ) : FilterItem {

        val type: String = "genre"

        /**
         * The click handlers in GenresAdapterDelegate replace this list rather than editing it;
         * null leaves every toggle unchecked.
         */
        var selectedIds: List<Int>? = selectedIds

        override fun hashCode(): Int {
            var result = filter.hashCode()
            result = 31 * result + type.hashCode()
            result = 31 * result + (selectedIds?.hashCode() ?: 0)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is GenreFilterItem) return false
            if (filter != other.filter) return false
            if (type != other.type) return false
            if (selectedIds != other.selectedIds) return false
            return true
        }

    }

    class GenresHeader() : FilterItem {

        val title: String = "Жанры"

    }

    object SeparatorItem : FilterItem

    object FooterItem : FilterItem

}
